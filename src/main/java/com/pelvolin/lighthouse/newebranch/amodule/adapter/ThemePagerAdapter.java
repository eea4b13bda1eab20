/*
 * Pager adapter that builds one ServiceListFragment per fixed category, passing the category code
 * to ServiceListFragment.newInstance and using the paired title as the page label.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.newebranch.amodule.branch.ServiceListFragment;

import java.util.ArrayList;
import java.util.List;

public class ThemePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page order is this list's order, not code order: position 1 loads code "000003" with the
     * second title.
     */
    private List<Pair<String, String>> categories = new ArrayList<Pair<String, String>>() {
        {
            add(Pair.create("000001", "服务发展"));
            add(Pair.create("000003", "服务党员"));
            add(Pair.create("000002", "服务群众"));
            add(Pair.create("000004", "主题党日"));
        }
    };

    public ThemePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on each call, since the state adapter may discard and rebuild
        // off-screen pages.
        ServiceListFragment fragment = ServiceListFragment.newInstance(categories.get(position).first);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).second;
    }
}
