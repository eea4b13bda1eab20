package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.u;

import com.pelvolin.lighthouse.ebranch.amodule.activity.EBranchMainActivity;

/**
 * Pager for the main screen. Pages are supplied by the activity, and the count of five must match
 * the positions getFragment handles.
 */
public class EBranchPagerAdapter extends u {
    private EBranchMainActivity activity;

    public EBranchPagerAdapter(EBranchMainActivity activity, q fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int b() {
        return 5;
    }

    @Override
    public Fragment a(int position) {
        return activity.getFragment(position);
    }
}
