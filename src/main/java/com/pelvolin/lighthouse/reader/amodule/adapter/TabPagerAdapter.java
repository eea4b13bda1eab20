/*
 * Builds tabbed pages from a list of title pairs. The bookshelf fragment supplies each page's
 * fragment, and each pair's text is the tab label. The tab count is the list size, so
 * getPageFragment must handle every index in that range.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.reader.amodule.fragment.BookshelfFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<android.support.v4.util.Pair<Integer, CharSequence>> titles;

    /**
     * Creates every page fragment for this adapter through getPageFragment.
     */
    private BookshelfFragment fragmentFactory;


    public TabPagerAdapter(ArrayList<android.support.v4.util.Pair<Integer, CharSequence>> titles, FragmentManager fm, BookshelfFragment fragmentFactory) {
        super(fm);
        this.titles = titles;
        this.fragmentFactory = fragmentFactory;
    }


    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragmentFactory.getPageFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab label is the pair's second field; the Integer part is not read here.
        return titles.get(position).second;
    }
}
