/*
 * Shows the courses that match the criteria from the search screen in a two-column grid with
 * pull-to-refresh and load-more. onCreate reads the "data" bundle and stores allId as
 * manufactureId for ct-001 and ct-003, or as courseTypeId for ct-002. initViews then starts a
 * refresh. loadPage sends every filter with the current page to DyjyRequests, and showCourses
 * replaces the list on a refresh and appends on load-more. Tapping a course opens
 * DYJYZaoZhuangCourseVideoPlayActivity.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.adapter.ZaoZhuangCourseAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * des:根据搜索结果界面
 */
public class DYJYZaoZhuangSearchResultActivity extends ToolbarActivity {

    private ZRecyclerView recyclerView;
    private ZaoZhuangCourseAdapter adapter;
    private String subjectId;
    private String subjectTitle;
    /**
     * One-slot holder for the value returned by loadZaoZhuangCourses; each request overwrites it.
     */
    private String[] calls = new String[1];
    /**
     * Page number sent with the next request. A refresh sets it to 1, and it grows after each load
     * that leaves items still to fetch.
     */
    private int page = 0;

    /**
     * Filters sent with every request; they stay empty unless onCreate fills them from the bundle.
     */
    String courseTypeId = "";
    String manufactureId = "";
    String startTime = "";
    String endTime = "";
    String keyword = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dyjy_zaozhuang_main);
        Bundle data = getIntent().getBundleExtra("data");
        subjectId = data.getString("subjectId");

        if (subjectId == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
        } else {


            startTime = data.getString("startTime");
            endTime = data.getString("endTime");
            keyword = data.getString("keyword");

            if ("ct-001".equals(subjectId)) {
                subjectTitle = "党建时空";
                // allId is used as a manufacturer id here because the search screen picked it from
                // the manufacturer list for this subject.
                manufactureId = data.getString("allId");
            } else if ("ct-002".equals(subjectId)) {
                subjectTitle = "乡村振兴课堂";
                courseTypeId = data.getString("allId");
            } else if ("ct-003".equals(subjectId)) {
                subjectTitle = "精品课件";
                manufactureId = data.getString("allId");
            }
            setToolbarTitle(subjectTitle);
            initViews();
        }


    }

    private void initViews() {
        recyclerView = (ZRecyclerView) findView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setGridLayout(true, 2);
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and clears the no-more state so load-more works
                // again. Flag 0 makes the result replace the grid.
                page = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });
        // Triggers the first load through the refresh path.
        recyclerView.refreshWithPull();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load indicator still showing when the screen stops.
        recyclerView.setPullLoadMoreCompleted();

    }

    /**
     * pageFlag 0 means a refresh (replace); any other value means load-more (append).
     */
    public void loadPage(final int pageFlag) {

        calls[0] = DyjyRequests.loadZaoZhuangCourses(page, startTime, endTime, manufactureId, courseTypeId, keyword, subjectId, new ResultCallback<ZaoZhuangCourseListReply>(ZaoZhuangCourseListReply.class) {

            @Override
            public void onSuccess(Response response, ZaoZhuangCourseListReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, ZaoZhuangCourseListReply reply) {


                // A reply without data or list still goes to showCourses with null, keeping the
                // replace-or-append choice.
                if (reply.data == null || reply.data.dataList == null) {
                    showCourses(null, pageFlag == 0 ? true : false);
                } else {
                    showCourses(reply.data.dataList, pageFlag == 0 ? true : false);
                    // If the loaded count reaches the server's total, the no-more footer is shown
                    // and page stays put. For example, with a total of 25 and 20 items loaded,
                    // page advances. Once 25 are loaded, no-more appears.
                    if (adapter.getDataCount() >= reply.data.total) {
                        recyclerView.showNoMore(true, 15, adapter.getDatas());//总数是在data中的
                    } else {
                        page++;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // An error takes the same path as an empty reply.
                showCourses(null, pageFlag == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull indicator once the request ends.
                recyclerView.setPullLoadMoreCompleted();
            }
        });

    }

    public void showCourses(List<ZaoZhuangCourseListReply.DataBean.DataListBean> courses, boolean isRefresh) {
        // The adapter is created on the first result and bound to subjectId.
        if (adapter == null) {
            adapter = new ZaoZhuangCourseAdapter(subjectId);
            recyclerView.setAdapter(adapter);
        }

        // The listener is set again on every call. Each tap opens the video screen with the course
        // id, subjectId and subjectTitle.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ZaoZhuangCourseListReply.DataBean.DataListBean>() {
            @Override
            public void onItemClick(View view, int position, ZaoZhuangCourseListReply.DataBean.DataListBean courses) {
                Intent intent = new Intent(activity, DYJYZaoZhuangCourseVideoPlayActivity.class);
                intent.putExtra("id", courses.id);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("subjectTitle", subjectTitle);
                activity.startActivity(intent);
            }

        });

        if (isRefresh) {
            adapter.setDatas(courses);
        } else {
            adapter.addDatas(courses);

        }
    }
}
