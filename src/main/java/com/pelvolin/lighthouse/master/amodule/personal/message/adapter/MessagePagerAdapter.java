/*
 * Feeds the message pager by passing the page count, fragment and title requests on to
 * MessageMainActivity, which creates and caches the fragments.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.master.amodule.personal.message.activity.MessageMainActivity;

/**
 * <b>功能描述： </b>消息页、分页
 */
public class MessagePagerAdapter extends FragmentStatePagerAdapter {

    private MessageMainActivity activity;


    public MessagePagerAdapter(FragmentManager fm, MessageMainActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.PERSONAL_TAB_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment comes from the activity's cache, so asking for the same position again
        // returns the same instance while the activity lives.
        return activity.getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getTabTitle(position);
    }
}
