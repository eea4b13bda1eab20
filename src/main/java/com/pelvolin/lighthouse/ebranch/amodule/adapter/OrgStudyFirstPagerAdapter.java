/*
 * Supplies the first ViewPager with a fixed five pages. The fragment and tab title for each
 * position both come from the hosting OrgStudyMainFragment, so page contents and labels stay in
 * step.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgStudyMainFragment;

public class OrgStudyFirstPagerAdapter extends FragmentPagerAdapter {
    /**
     * The host reference is kept for every page and title lookup.
     */
    private OrgStudyMainFragment fragment;

    public OrgStudyFirstPagerAdapter(OrgStudyMainFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The host's getFirstPageFragment and getFirstTabTitle must handle positions 0 through 4.
        return 5;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.getFirstPageFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.getFirstTabTitle(position);
    }
}
