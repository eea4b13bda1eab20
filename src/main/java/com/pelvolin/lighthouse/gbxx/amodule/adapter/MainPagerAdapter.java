package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.u;

import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;

/**
 * Hosts a fixed number of pages and gets each fragment from the activity.
 */
public class MainPagerAdapter extends u {
    private GBXXMainActivity activity;

    public MainPagerAdapter(GBXXMainActivity activity, q fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int b() {
        // This count must match the positions that GBXXMainActivity.getPageFragment can serve.
        return 4;
    }

    @Override
    public Fragment a(int position) {
        return activity.getPageFragment(position);
    }
}
