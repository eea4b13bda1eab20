/*
 * Supplies a fixed three pages to a ViewPager and fetches each fragment for index 0 to 2 from
 * DYJYZaoZhuangMainActivity, which must return one for every index in that range.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;

import com.pelvolin.lighthouse.dyjy.activity.DYJYZaoZhuangMainActivity;

public class DYJYZaoZhuangPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private DYJYZaoZhuangMainActivity activity;

    public DYJYZaoZhuangPagerAdapter(DYJYZaoZhuangMainActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int i) {
        return activity.getFragment(i);
    }
}
