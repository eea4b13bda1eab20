package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.u;

import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgStudyMainFragment;

/**
 * Pager with two pages; the host fragment supplies both pages and titles.
 */
public class OrgStudyFirstPagerAdapter extends u {
    private OrgStudyMainFragment fragment;

    public OrgStudyFirstPagerAdapter(OrgStudyMainFragment fragment, q fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int b() {
        // The host's getFirstPageFragment and getFirstTabTitle must handle positions 0 and 1.
        return 2;
    }

    @Override
    public Fragment a(int position) {
        return fragment.getFirstPageFragment(position);
    }

    @Override
    public CharSequence c(int position) {
        return fragment.getFirstTabTitle(position);
    }
}
