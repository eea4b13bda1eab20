/*
 * Gives a ViewPager a fixed four pages and asks the owning TADYJYClassActivity for each page's
 * fragment and tab title. Both inflateWithToolbar and getTabTitle must therefore handle positions
 * 0 to 3.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.tadyjy.activity.TADYJYClassActivity;

public class ClassActivityPagerAdapter extends FragmentPagerAdapter {

    private TADYJYClassActivity activity;

    public ClassActivityPagerAdapter(TADYJYClassActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.inflateWithToolbar(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getTabTitle(position);

    }
}
