/*
 * Builds one tab page per meeting classification. Each page is an OrgLifeNewsFragment created from
 * that tab's list and classificationId, and the tab title is the classificationName. The
 * state-saving pager base lets pages that are not near the current one have their fragments
 * destroyed and recreated later.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgLifeNewsFragment;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsTypeReply;

import java.util.ArrayList;

public class OrgLifeTabAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is kept by reference, so getCount follows its current size. Changing it requires
     * notifyDataSetChanged on this adapter.
     */
    private ArrayList<OrgLifeNewsTypeReply.ListBean> tabs;

    public OrgLifeTabAdapter(ArrayList<OrgLifeNewsTypeReply.ListBean> tabs, FragmentManager fm) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return OrgLifeNewsFragment.newInstance(tabs.get(position).list, tabs.get(position).classificationId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).classificationName;
    }
}
