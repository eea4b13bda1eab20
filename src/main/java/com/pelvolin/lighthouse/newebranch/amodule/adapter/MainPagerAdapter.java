/*
 * A fixed four-page fragment pager that hands page creation to the owning activity's getFragment;
 * it supplies no page titles.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;

public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private NewEBranchMainActivity activity;

    public MainPagerAdapter(NewEBranchMainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Only positions 0 to 3 are ever passed to the activity's getFragment.
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.getFragment(position);
    }

}
