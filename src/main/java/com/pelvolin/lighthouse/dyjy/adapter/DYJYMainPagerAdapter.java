/*
 * Supplies a fixed four pages to a ViewPager and asks the owning DYJYMainActivity for the fragment
 * at each index from 0 to 3. The adapter holds no fragments itself.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;

import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;

public class DYJYMainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private DYJYMainActivity activity;

    public DYJYMainPagerAdapter(DYJYMainActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int i) {
        return activity.getFragment(i);
    }
}
