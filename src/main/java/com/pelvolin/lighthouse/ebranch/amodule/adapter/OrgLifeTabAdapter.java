package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.w;

import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgLifeNewsFragment;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeReply;

import java.util.ArrayList;

/**
 * One tab per classification. Tab titles and fragments come from the same list, so indexes stay
 * aligned.
 */
public class OrgLifeTabAdapter extends w {
    private ArrayList<OrgLifeNewsTypeReply.ListBean> tabs;

    public OrgLifeTabAdapter(ArrayList<OrgLifeNewsTypeReply.ListBean> tabs, q fm) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int b() {
        return tabs.size();
    }

    @Override
    public Fragment a(int position) {
        // Each page is handed that tab's preloaded list together with its classificationId.
        return OrgLifeNewsFragment.newInstance(tabs.get(position).list, tabs.get(position).classificationId);
    }

    @Override
    public CharSequence c(int position) {
        return tabs.get(position).classificationName;
    }
}
