/*
 * Supplies the second ViewPager with a fixed two pages. The fragment and tab title for each
 * position come from the hosting OrgStudyMainFragment's second-pager methods.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgStudyMainFragment;

public class OrgStudySecondPagerAdapter extends FragmentPagerAdapter {
    /**
     * The host reference is kept for every page and title lookup.
     */
    private OrgStudyMainFragment fragment;

    public OrgStudySecondPagerAdapter(OrgStudyMainFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The host's getSecondPageFragment and getSecondTabTitle must handle positions 0 and 1.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.getSecondPageFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.getSecondTabTitle(position);
    }
}
