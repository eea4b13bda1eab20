package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.w;

import com.pelvolin.lighthouse.reader.amodule.fragment.ResourceListFragment;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCategoryReply;

import java.util.ArrayList;

/**
 * One tab per category. Each page is a ResourceListFragment for the shared resourceType and that
 * category's id.
 */
public class CategoryPagerAdapter extends w {

    private ArrayList<ReaderCategoryReply.ResourceItem> categories;

    private int resourceType;

    public CategoryPagerAdapter(ArrayList<ReaderCategoryReply.ResourceItem> categories, int resourceType, q fm) {
        super(fm);
        this.categories = categories;
        this.resourceType = resourceType;
    }

    @Override
    public int b() {
        return categories.size();
    }

    @Override
    public Fragment a(int position) {
        return ResourceListFragment.newInstance(resourceType, categories.get(position).id);
    }


    @Override
    public CharSequence c(int position) {
        // The tab title is the category name at the same index.
        return categories.get(position).name;
    }
}
