/*
 * Pages through a list of categories, one list fragment per category. Each fragment gets the
 * shared resource type and its category id, and the category name is its tab title.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.reader.amodule.fragment.ResourceListFragment;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCategoryReply;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ReaderCategoryReply.ResourceItem> categories;

    private int resourceType;

    public CategoryPagerAdapter(ArrayList<ReaderCategoryReply.ResourceItem> categories, int resourceType, FragmentManager fm) {
        super(fm);
        this.categories = categories;
        this.resourceType = resourceType;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so the list must be non-null before the pager asks
        // for it.
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment on each call; FragmentStatePagerAdapter calls this again for a
        // page whose fragment it has destroyed.
        return ResourceListFragment.newInstance(resourceType, categories.get(position).id);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }
}
