/*
 * Gives the main view pager four pages and lets GBXXMainActivity.getFragment decide which fragment
 * each position holds.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private GBXXMainActivity activity;

    public MainPagerAdapter(GBXXMainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // This count must match the positions that GBXXMainActivity.getFragment can serve.
        return 4;
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
     * getFragment does not run on every swipe.
     */
    @Override
    public Fragment getItem(int position) {
        return activity.getFragment(position);
    }
}
