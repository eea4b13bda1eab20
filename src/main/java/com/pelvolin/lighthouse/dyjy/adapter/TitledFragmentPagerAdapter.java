/*
 * State-saving pager adapter whose page count and titles come from a list of (Integer, title)
 * pairs. ClassTabFragment.getFragment creates the fragment for each position. The two must agree:
 * getFragment must serve every position below titles1.size().
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.dyjy.fragment.ClassTabFragment;

import java.util.ArrayList;

/**
 * 班级页面
 */
public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Only the second element of each pair, the title, is read in this class.
     */
    private ArrayList<Pair<Integer, CharSequence>> titles1;
    private ClassTabFragment fragmentFactory;

    public TitledFragmentPagerAdapter(ArrayList<Pair<Integer, CharSequence>>
                                              titles, FragmentManager fm, ClassTabFragment fragmentFactory) {
        super(fm);
        this.titles1 = titles;
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    public int getCount() {
        // The page count follows the list. Pairs added later become pages only after
        // notifyDataSetChanged is called.
        return titles1.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentFactory.getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles1.get(position).second;
    }
}
