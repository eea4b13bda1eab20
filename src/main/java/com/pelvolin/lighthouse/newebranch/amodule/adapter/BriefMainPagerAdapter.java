/*
 * A fixed two-page fragment pager whose pages and tab titles both come from the owning activity,
 * which builds each page through inflateWithToolbar and names it through getTitle.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchBriefMainActivity;

public class BriefMainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private NewEBranchBriefMainActivity activity;

    public BriefMainPagerAdapter(NewEBranchBriefMainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Only positions 0 and 1 are ever passed on to the activity.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.inflateWithToolbar(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getTitle(position);
    }

}
