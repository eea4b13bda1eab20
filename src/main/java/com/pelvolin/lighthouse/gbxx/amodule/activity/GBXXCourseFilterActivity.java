/*
 * Overrides the inherited course filter screen's hooks with this module's pieces. Course types and
 * course pages come from GbxxApi, and rows use CourseResourceAdapter. A picked course opens
 * through CoursePlayHelper, and FilterDialog builds the filter dialog. No state is kept here;
 * every method only forwards its arguments.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseFilterActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.CourseResourceAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.filter.FilterDialog;
import com.pelvolin.lighthouse.gbxx.navigation.CoursePlayHelper;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceTypeReply;
import com.zcolin.gui.c;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课程筛选: the party-member learning's screen over the cadre learning's requests, adapter, course
 * launcher and filter dialog.
 */
public class GBXXCourseFilterActivity extends DYJYCourseFilterActivity {

    @Override
    protected String requestTypes(int queryFlag, ResultCallback<CourseResourceTypeReply> callback) {
        // queryFlag is forwarded as given, while the two leading booleans are fixed to false for
        // every call.
        return GbxxApi.requestCourseResourceTypes(false, false, queryFlag, callback);
    }

    @Override
    protected String requestCourses(String classificationId, boolean isRecommend, String keyword, int pageIndex, String openFlag,
                                    ResultCallback<CourseResourceListReply> callback) {
        // All filter arguments pass through unchanged, including a null keyword or classification,
        // and the returned string comes straight from GbxxApi.
        return GbxxApi.requestCourseResourceList(classificationId, isRecommend, keyword, pageIndex, openFlag, callback);
    }

    @Override
    protected BaseRecyclerAdapter<CourseResourceListReply.DataBean> createAdapter() {
        return new CourseResourceAdapter(false);
    }

    @Override
    protected void openCourse(String title, String courseId) {
        // The inherited activity reference is the context handed to CoursePlayHelper.
        CoursePlayHelper.openCourse(activity, title, courseId);
    }

    @Override
    protected c filterDialog(ArrayList<CourseResourceTypeReply.Type> types, String classificationId, int required, c.b<HashMap> callback) {
        // The dialog is created, then given the type list, the current classification and the
        // required value, then the callback. The builder's result is returned; this method does
        // not show it.
        return FilterDialog.create(activity).setData(types, classificationId, required).setCallback(callback);
    }
}
