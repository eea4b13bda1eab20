/*
 * Pager with three pages whose fragments and tab titles both come from the owning
 * GBXXClassActivity, which must handle positions 0 to 2. As a FragmentPagerAdapter it keeps
 * created fragments in the FragmentManager and calls getItem only when a page's fragment is not
 * already there.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXClassActivity;

public class GBXXClassPagerAdapter extends FragmentPagerAdapter {

    private GBXXClassActivity activity;

    public GBXXClassPagerAdapter(GBXXClassActivity activity, FragmentManager fm) {
        super(fm);

        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is fixed. Adding a tab means changing it together with the activity's
        // getFragment and getTabTitle.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getTabTitle(position);
    }
}
