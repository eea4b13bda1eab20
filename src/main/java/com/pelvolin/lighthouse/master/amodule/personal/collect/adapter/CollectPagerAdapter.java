/*
 * Supplies a view pager with one page per title entry. Each page's fragment comes from the collect
 * activity, and its tab label is the second element of the matching pair. The first element of
 * each pair is not read here.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;

import java.util.ArrayList;

/**
 * 收藏主页面Adapter
 */

public class CollectPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Pair<Integer, CharSequence>> titles;
    private CollectActivity                     activity;

    public CollectPagerAdapter(ArrayList<Pair<Integer, CharSequence>> titles, FragmentManager fm, CollectActivity collectActivity) {
        super(fm);
        this.titles = titles;
        activity = collectActivity;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are taken from the activity rather than created here. A
        // FragmentStatePagerAdapter may destroy off-screen fragments and ask for them again
        // through this method.
        return activity.getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).second;
    }

}
