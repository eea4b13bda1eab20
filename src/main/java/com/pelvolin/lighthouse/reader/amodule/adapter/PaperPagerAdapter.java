/*
 * Pages through a list of page-image entries, creating one page fragment per entry from its
 * large-image URL; the page count is the list size.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.reader.amodule.fragment.ReaderPageFragment;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanReaderPageReply;

import java.util.ArrayList;

public class PaperPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<BookanReaderPageReply.PaperUrl> paperUrls;

    public PaperPagerAdapter(FragmentManager fm, ArrayList<BookanReaderPageReply.PaperUrl> paperUrls) {
        super(fm);
        this.paperUrls = paperUrls;
    }

    @Override
    public int getCount() {
        return paperUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built per call; FragmentStatePagerAdapter may destroy off-screen pages
        // and call this again when they return.
        Fragment fragment = ReaderPageFragment.newInstance(paperUrls.get(position).paperBigUrl);
        return fragment;
    }
}
