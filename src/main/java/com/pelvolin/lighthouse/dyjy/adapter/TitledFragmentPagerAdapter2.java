/*
 * Builds one MyCommentFragment per title at construction and serves them by position. The page
 * count and tab titles come from the same titles list, so fragments and titles stay aligned by
 * index.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;

import com.pelvolin.lighthouse.dyjy.fragment.MyCommentFragment;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentPagerAdapter2 extends android.support.v4.app.FragmentPagerAdapter {

    private List<String> titles = new ArrayList<String>();
    /**
     * Filled from the constructor, and index i holds the fragment created for titles.get(i).
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private Fragment currentFragment;


    public TitledFragmentPagerAdapter2(android.support.v4.app.FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
        initFragments();
    }

    public void initFragments() {
        for (int i = 0; i < titles.size(); i++) {
            MyCommentFragment fragment = MyCommentFragment.newInstance(titles.get(i));
            fragments.add(fragment);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Records the most recently requested fragment before returning it.
        currentFragment = fragments.get(position);
        return currentFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
