package com.pelvolin.lighthouse.tadyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.w;
import android.support.v4.d.h;

import com.pelvolin.lighthouse.tadyjy.archives.DyjyClassListFragment;

import java.util.ArrayList;

public class TitledFragmentPagerAdapter extends w {

    private ArrayList<h<Integer, CharSequence>> titles;
    private DyjyClassListFragment                fragmentProvider;

    /**
     * Tab count comes from titles, but fragments come from fragmentProvider by the same position,
     * so both must cover the same indexes.
     */
    public TitledFragmentPagerAdapter(ArrayList<h<Integer, CharSequence>> titles, q fm, DyjyClassListFragment fragmentProvider) {
        super(fm);
        this.titles = titles;
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public int b() {
        return titles.size();
    }

    @Override
    public Fragment a(int position) {
        return fragmentProvider.getFragment(position);
    }

    @Override
    public CharSequence c(int position) {
        // Returns the CharSequence half of each pair as the tab title.
        return titles.get(position).b;
    }
}
