/*
 * Shows the full course rank in a pull-to-refresh list. A pull resets to page 1 and replaces the
 * rows; load-more appends. pageIndex advances only after a full page of 20, so a short page ends
 * paging and a failed load retries the same page. The adapter and its row click are set up on the
 * first reply. requestRanks, createAdapter and openCourse are the hooks a subclass replaces, and
 * the one request handle is cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.adapter.CourseRankAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.coursedetail.CourseVideoLauncher;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import okhttp3.Response;

/**
 * 课件排行: the full course rank, 20 a page; a row opens the course. The cadre learning's screen is
 * this one over its own request, adapter and course launcher.
 */
public class DYJYCourseRankActivity extends ToolbarActivity {

    private ZRecyclerView                 recyclerView;
    private BaseRecyclerAdapter<CourseRankReply.DataBean> rankAdapter;
    /**
     * Next page to request, counted from 1.
     */
    private int                           pageIndex      = 1;
    /**
     * One slot for the current rank request, replaced by each load.
     */
    private String[]                      requestHandles = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_courserank);
        setToolbarTitle("课件排行");
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Reset before loading so the refresh asks for page 1 and load-more is enabled
                // again.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadRanks(0);
            }

            @Override
            public void onLoadMore() {
                loadRanks(1);
            }
        });
        // Starts the first load as a pull-to-refresh.
        recyclerView.refreshWithPull();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    /**
     * loadType 0 replaces the list, 1 appends; a page shorter than 20 is the last one.
     */
    public void loadRanks(final int loadType) {
        requestHandles[0] = requestRanks(pageIndex, new ResultCallback<CourseRankReply>(CourseRankReply.class) {
            @Override
            public void onSuccess(Response response, CourseRankReply reply) {
                // Created on the first successful reply together with its click listener, so the
                // listener is added only once.
                if (rankAdapter == null) {
                    rankAdapter = createAdapter();
                    recyclerView.setAdapter(rankAdapter);
                    rankAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CourseRankReply.DataBean>() {
                        @Override
                        public void onItemClick(View view, int position, CourseRankReply.DataBean data) {
                            // Every course opens under the title "课件排行", not under the course's
                            // own name.
                            openCourse("课件排行", data.courseId);
                        }
                    });
                }
                if (loadType == 0) {
                    rankAdapter.setDatas(reply.data);
                } else {
                    rankAdapter.addDatas(reply.data);
                }
                // E.g. 20 rows means the next page is asked next; 12 rows, or no list, ends
                // paging. requestRanks passes no page size, so this 20 has to match the size the
                // request uses.
                if (reply.data == null || reply.data.size() < 20) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onFinished() {
                // Stops the pull or load-more indicator whatever the outcome.
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    protected String requestRanks(int pageIndex, ResultCallback<CourseRankReply> callback) {
        return DyjyRequests.loadCourseRank(pageIndex, callback);
    }

    protected BaseRecyclerAdapter<CourseRankReply.DataBean> createAdapter() {
        return new CourseRankAdapter();
    }

    protected void openCourse(String title, String courseId) {
        CourseVideoLauncher.launchCourse(activity, title, courseId);
    }
}
