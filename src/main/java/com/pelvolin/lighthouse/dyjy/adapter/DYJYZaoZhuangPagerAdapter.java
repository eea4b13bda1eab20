package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;

import com.pelvolin.lighthouse.dyjy.activity.DYJYZaoZhuangMainActivity;

/**
 * Pager with a fixed three pages, each supplied by DYJYZaoZhuangMainActivity.getFragment.
 */
public class DYJYZaoZhuangPagerAdapter extends android.support.v4.app.u {

    private DYJYZaoZhuangMainActivity activity;

    public DYJYZaoZhuangPagerAdapter(DYJYZaoZhuangMainActivity activity, android.support.v4.app.q fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int b() {
        // This count must match the fragment indices the activity handles.
        return 3;
    }

    @Override
    public Fragment a(int i) {
        return activity.getFragment(i);
    }
}
