/*
 * A single-page pager for the first-level study navigation. The page fragment and its tab title
 * both come from the owning study fragment through getFirstPageFragment and getTabTitle.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelvolin.lighthouse.newebranch.amodule.branch.OrgStudyMainFragment;

/**
 * New支部学习一级导航的Pager
 */

public class PrimaryTabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private OrgStudyMainFragment pageProvider;

    public PrimaryTabPagerAdapter(OrgStudyMainFragment pageProvider, FragmentManager fm) {
        super(fm);
        this.pageProvider = pageProvider;
    }

    @Override
    public int getCount() {
        // Only position 0 is ever requested from the page provider.
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return pageProvider.getFirstPageFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageProvider.getTabTitle(position);
    }
}
