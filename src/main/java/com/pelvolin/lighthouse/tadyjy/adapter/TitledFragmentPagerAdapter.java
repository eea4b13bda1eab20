/*
 * Pages a ViewPager from a list of title pairs. The page count and each tab title (the pair's
 * second value) come from that list, and each fragment comes from
 * DyjyClassListFragment.getFragment. Since FragmentStatePagerAdapter can destroy and recreate
 * pages, getFragment may be asked for the same position more than once. The list and the provider
 * must agree on the number of positions.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.tadyjy.archives.DyjyClassListFragment;

import java.util.ArrayList;

public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Pair<Integer, CharSequence>> titles;
    private DyjyClassListFragment                fragmentProvider;

    public TitledFragmentPagerAdapter(ArrayList<Pair<Integer, CharSequence>> titles, FragmentManager fm, DyjyClassListFragment fragmentProvider) {
        super(fm);
        this.titles = titles;
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentProvider.getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only the pair's second value is read here; its first value is not used by this adapter.
        return titles.get(position).second;
    }
}
