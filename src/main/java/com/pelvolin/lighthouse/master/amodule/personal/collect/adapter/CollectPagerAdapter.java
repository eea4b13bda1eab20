package com.pelvolin.lighthouse.master.amodule.personal.collect.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.w;
import android.support.v4.d.h;

import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;

import java.util.ArrayList;

/**
 * 收藏主页面Adapter
 */

public class CollectPagerAdapter extends w {

    private ArrayList<h<Integer, CharSequence>> titles;
    private CollectActivity                     activity;

    public CollectPagerAdapter(ArrayList<h<Integer, CharSequence>> titles, q fm, CollectActivity collectActivity) {
        super(fm);
        this.titles = titles;
        activity = collectActivity;
    }

    @Override
    public int b() {
        // The tab count follows the title list, so getFragment must handle every index from 0 to
        // size minus 1.
        return titles.size();
    }

    @Override
    public Fragment a(int position) {
        return activity.getFragment(position);
    }

    @Override
    public CharSequence c(int position) {
        // Each title entry is a pair of an integer and the text; only the text is shown as the tab
        // label.
        return titles.get(position).b;
    }

}
