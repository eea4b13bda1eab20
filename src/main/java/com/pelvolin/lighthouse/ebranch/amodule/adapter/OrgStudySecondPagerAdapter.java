package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.u;

import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgStudyMainFragment;

/**
 * Pager with five pages; the host fragment supplies both pages and titles.
 */
public class OrgStudySecondPagerAdapter extends u {
    private OrgStudyMainFragment fragment;

    public OrgStudySecondPagerAdapter(OrgStudyMainFragment fragment, q fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int b() {
        // The host's getSecondPageFragment and getSecondTabTitle must handle positions 0 through
        // 4.
        return 5;
    }

    @Override
    public Fragment a(int position) {
        return fragment.getSecondPageFragment(position);
    }

    @Override
    public CharSequence c(int position) {
        return fragment.getSecondTabTitle(position);
    }
}
