package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.u;

import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXClassActivity;

public class GBXXClassPagerAdapter extends u {

    private GBXXClassActivity activity;

    public GBXXClassPagerAdapter(GBXXClassActivity activity, q fm) {
        super(fm);

        this.activity = activity;
    }

    @Override
    public int b() {
        // The page count is fixed at 3, so the activity must supply fragments and titles for
        // positions 0 to 2.
        return 3;
    }

    @Override
    public Fragment a(int position) {
        return activity.inflateWithToolbar(position);
    }

    @Override
    public CharSequence c(int position) {
        return activity.getTabTitle(position);
    }
}
