/*
 * A single-page pager for the second-level study navigation. It hands its one fragment to
 * getSecondPageFragment and its tab title to getSubTabTitle on the owning study fragment.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelvolin.lighthouse.newebranch.amodule.branch.OrgStudyMainFragment;

/**
 * New支部学习二级导航页的Pager
 */

public class SecondaryTabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private OrgStudyMainFragment pageProvider;

    public SecondaryTabPagerAdapter(OrgStudyMainFragment pageProvider, FragmentManager fm) {
        super(fm);
        this.pageProvider = pageProvider;
    }

    @Override
    public int getCount() {
        // Because the count is 1, the provider is only ever asked for position 0.
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return pageProvider.getSecondPageFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageProvider.getSubTabTitle(position);
    }

}
