package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.u;

import com.pelvolin.lighthouse.reader.amodule.activity.ReaderMain2Activity;

/**
 * Always exactly three pages, supplied by the activity for indexes 0 to 2.
 */
public class ReaderMainPagerAdapter extends u {

    private ReaderMain2Activity activity;

    public ReaderMainPagerAdapter(ReaderMain2Activity activity, q fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int b() {
        return 3;
    }

    @Override
    public Fragment a(int position) {
        return this.activity.getFragment(position);
    }
}
