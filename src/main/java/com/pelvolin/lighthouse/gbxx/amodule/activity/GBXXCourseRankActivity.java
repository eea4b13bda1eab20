/*
 * Overrides the inherited course rank screen's hooks. Pages come from GbxxApi, rows from
 * CourseRankAdapter, and a picked course opens through CoursePlayHelper.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseRankActivity;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.CourseRankAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.navigation.CoursePlayHelper;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 课件排行: the party-member learning's screen over the cadre learning's request, adapter and course
 * launcher.
 */
public class GBXXCourseRankActivity extends DYJYCourseRankActivity {

    @Override
    protected String requestRanks(int pageIndex, ResultCallback<CourseRankReply> callback) {
        // Only the page index is sent; no user or page size is passed from here.
        return GbxxApi.requestCourseRankPage(pageIndex, callback);
    }

    @Override
    protected BaseRecyclerAdapter<CourseRankReply.DataBean> createAdapter() {
        return new CourseRankAdapter();
    }

    @Override
    protected void openCourse(String title, String courseId) {
        CoursePlayHelper.openCourse(activity, title, courseId);
    }
}
