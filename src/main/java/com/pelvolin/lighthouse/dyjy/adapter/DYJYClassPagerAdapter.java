/*
 * Pager adapter for the class screen, with exactly four pages. DYJYClassActivity supplies both the
 * fragment and the tab title for each position.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.dyjy.activity.DYJYClassActivity;

/**
 * 班级页面 ViewPager的适配器
 */
public class DYJYClassPagerAdapter extends FragmentPagerAdapter {

    private DYJYClassActivity activity;

    public DYJYClassPagerAdapter(DYJYClassActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is fixed at 4, so inflateWithToolbar and getTabTitle must handle positions 0
        // to 3.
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
