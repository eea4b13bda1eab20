package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.w;

import com.pelvolin.lighthouse.reader.amodule.fragment.BookshelfFragment;

import java.util.ArrayList;

/**
 * One page per title. Pages come from the BookshelfFragment, not from this class.
 */
public class TabPagerAdapter extends w {

    private ArrayList<android.support.v4.d.h<Integer, CharSequence>> titles;

    private BookshelfFragment fragmentFactory;


    public TabPagerAdapter(ArrayList<android.support.v4.d.h<Integer, CharSequence>> titles, q fm, BookshelfFragment fragmentFactory) {
        super(fm);
        this.titles = titles;
        this.fragmentFactory = fragmentFactory;
    }


    @Override
    public int b() {
        return titles.size();
    }

    @Override
    public Fragment a(int position) {
        // Creation is delegated, so the factory must accept every index below titles.size().
        return this.fragmentFactory.createFragment(position);
    }

    @Override
    public CharSequence c(int position) {
        // The tab label is the pair's b field; the Integer part is not read here.
        return titles.get(position).b;
    }
}
