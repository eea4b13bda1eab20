package com.pelvolin.lighthouse.tadyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.u;

import com.pelvolin.lighthouse.tadyjy.activity.TADYJYClassActivity;

public class ClassActivityPagerAdapter extends u {

    private TADYJYClassActivity activity;

    public ClassActivityPagerAdapter(TADYJYClassActivity activity, q fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int b() {
        // The tab count is fixed at 4, so createFragment and getTabTitle must handle positions 0
        // to 3.
        return 4;
    }

    @Override
    public Fragment a(int position) {
        return activity.createFragment(position);
    }

    @Override
    public CharSequence c(int position) {
        return activity.getTabTitle(position);

    }
}
