/*
 * Feeds a ViewPager with a fixed set of four pages, taking each page's Fragment from the hosting
 * main activity by position.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.tadyjy.activity.TADYJYMainActivity;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private TADYJYMainActivity activity;

    public MainPagerAdapter(TADYJYMainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is attached yet,
        // so getFragment must answer positions 0 through 3.
        return activity.getFragment(position);
    }
}
