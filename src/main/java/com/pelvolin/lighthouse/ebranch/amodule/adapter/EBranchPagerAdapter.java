/*
 * Supplies a ViewPager with a fixed five pages and asks the hosting EBranchMainActivity for the
 * fragment at each position.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.ebranch.amodule.activity.EBranchMainActivity;

public class EBranchPagerAdapter extends FragmentPagerAdapter {
    private EBranchMainActivity activity;

    public EBranchPagerAdapter(EBranchMainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The activity's getFragment must return a fragment for each position from 0 through 4.
        return 5;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.getFragment(position);
    }
}
