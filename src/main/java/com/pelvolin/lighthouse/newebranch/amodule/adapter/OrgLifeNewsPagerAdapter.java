/*
 * A state-saving pager with one page per category from the server list. Each page is a list
 * fragment built from that category's items and id, and the tab title is the category name.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelvolin.lighthouse.newebranch.amodule.branch.OrgLifeListFragment;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsTypeReply;

import java.util.ArrayList;

/**
 * 组织生活分类Pager
 */

public class OrgLifeNewsPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private ArrayList<OrgLifeNewsTypeReply.ListBean> categories;

    public OrgLifeNewsPagerAdapter(ArrayList<OrgLifeNewsTypeReply.ListBean> categories, FragmentManager fm) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // The count is read from the list each time, so the caller must call notifyDataSetChanged
        // after changing the list.
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built whenever the pager needs this page.
        return OrgLifeListFragment.newInstance(categories.get(position).list, categories.get(position).classificationId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).classificationName;
    }
}
