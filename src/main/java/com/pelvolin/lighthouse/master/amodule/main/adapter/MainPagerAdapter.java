/*
 * Supplies the home screen's news column pages to a ViewPager, taking each page and its title from
 * the MainFragment that owns it. The tab count is worked out once and cached. It is recomputed
 * only when notifyDataSetChanged is called, so getCount stays steady between changes. Item ids
 * follow the fragment instance, and every position is reported as changed. Together these make a
 * rebuilt tab set replace the pages already attached.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.amodule.main.fragment.MainFragment;

/**
 * Home news tabs: 8 with the city tab for users of 枣庄市, else 7; pages and titles come from the
 * MainFragment.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Owns the tab pages. Both getItem and getPageTitle delegate to it by position.
     */
    private MainFragment fragment;
    private int          count;

    public MainPagerAdapter(MainFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
        count = countTabs();
    }

    /**
     * The count read when the tabs were last built; it changes only with notifyDataSetChanged
     * (MainFragment.refreshTabs), as the ViewPager requires.
     */
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is refreshed before super is called, so the pager reads the new count during
        // the update.
        count = countTabs();
        super.notifyDataSetChanged();
    }

    private static int countTabs() {
        // Same condition as MainFragment.setupTabs.
        String loginCity = UserSession.getLoginCity();
        String locationCity = UserSession.getLocationCity();
        // Returns 8 if the login city matches, or if the location city matches and
        // UserSession.isNotDomainUser() is false. For example, a matching location city with
        // isNotDomainUser() true still gives 7.
        if ("枣庄市".equals(loginCity) || ("枣庄市".equals(locationCity) && !UserSession.isNotDomainUser())) {
            return 8;
        }
        return 7;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.getTabFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.getTabTitle(position);
    }

    /**
     * Pages are told apart by their fragment, so a rebuilt tab set (7 or 8 tabs) shows its own pages.
     */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags its fragments by item id. With ids based on position, a
        // rebuilt set would reuse the old fragment at the same position.
        return System.identityHashCode(getItem(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged replaces all attached pages instead
        // of keeping them.
        return POSITION_NONE;
    }
}
