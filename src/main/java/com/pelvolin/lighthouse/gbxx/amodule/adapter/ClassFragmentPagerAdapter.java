/*
 * Pager adapter whose page count and titles come from a list of (Integer, title) pairs, while each
 * page's fragment comes from ClassTabsFragment.getFragment for that position. As a
 * FragmentStatePagerAdapter it can destroy pages and request them again, so getFragment may be
 * called more than once for the same position.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.gbxx.amodule.course.ClassTabsFragment;

import java.util.ArrayList;

public class ClassFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Only the second member of each pair is read, as the tab title. The list's size also sets the
     * page count, so getFragment must handle every index below it.
     */
    private ArrayList<Pair<Integer, CharSequence>> titles;
    private ClassTabsFragment pageFactory;

    public ClassFragmentPagerAdapter(ArrayList<Pair<Integer, CharSequence>> titles, FragmentManager fm, ClassTabsFragment pageFactory) {
        super(fm);
        this.titles = titles;
        this.pageFactory = pageFactory;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pageFactory.getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).second;
    }
}
