package com.pelvolin.lighthouse.tadyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.u;

import com.pelvolin.lighthouse.tadyjy.activity.TADYJYMainActivity;

/**
 * Pager with a fixed four pages whose fragments are supplied by the activity.
 */
public class MainPagerAdapter extends u {
    private TADYJYMainActivity activity;

    public MainPagerAdapter(TADYJYMainActivity activity, q fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int b() {
        return 4;
    }

    @Override
    public Fragment a(int position) {
        // The activity decides whether fragments are cached or created per position.
        return activity.getFragment(position);
    }
}
