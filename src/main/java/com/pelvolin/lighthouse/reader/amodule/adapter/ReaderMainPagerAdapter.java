/*
 * Serves the three fixed pages of the main reader screen by asking the owning activity for the
 * fragment at each position.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.reader.amodule.activity.ReaderMain2Activity;

public class ReaderMainPagerAdapter extends FragmentPagerAdapter {

    private ReaderMain2Activity activity;

    public ReaderMainPagerAdapter(ReaderMain2Activity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is fixed at three, so the activity's getFragment must handle positions 0 to 2.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        return this.activity.getFragment(position);
    }
}
