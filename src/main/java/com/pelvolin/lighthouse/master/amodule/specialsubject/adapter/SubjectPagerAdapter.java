/*
 * Supplies the topic pager with one SpecialSubjectNewsFragment per sub-type and takes each tab
 * title from the sub-type's title. It keeps the caller's list as given, so the page count is
 * always that list's current size. Each fragment is built from the sub-type's id plus the topic
 * id.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.master.amodule.specialsubject.news.SpecialSubjectNewsFragment;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectTypeBean;

import java.util.ArrayList;

public class SubjectPagerAdapter extends FragmentStatePagerAdapter {
    private String                         topicId;
    private ArrayList<SpecialSubjectTypeBean> subjects;

    public SubjectPagerAdapter(ArrayList<SpecialSubjectTypeBean> subjects, String topicId, FragmentManager fm) {
        super(fm);
        this.topicId = topicId;
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment for the page from that sub-type's id and the shared topic id.
        return SpecialSubjectNewsFragment.newInstance(subjects.get(position).id, topicId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjects.get(position).title;
    }
}
