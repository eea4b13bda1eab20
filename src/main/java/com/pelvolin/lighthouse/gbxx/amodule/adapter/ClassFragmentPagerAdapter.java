package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.w;
import android.support.v4.d.h;

import com.pelvolin.lighthouse.gbxx.amodule.course.ClassTabsFragment;

import java.util.ArrayList;

/**
 * Page titles come from the second element of each pair in titles. The page count equals the
 * number of titles.
 */
public class ClassFragmentPagerAdapter extends w {
    private ArrayList<h<Integer, CharSequence>> titles;
    private ClassTabsFragment pageFactory;

    public ClassFragmentPagerAdapter(ArrayList<h<Integer, CharSequence>> titles, q fm, ClassTabsFragment pageFactory) {
        super(fm);
        this.titles = titles;
        this.pageFactory = pageFactory;
    }

    @Override
    public int b() {
        return titles.size();
    }

    @Override
    public Fragment a(int position) {
        // Fragments are created by pageFactory, so it must cover every index below titles.size().
        return pageFactory.getFragment(position);
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position).b;
    }
}
