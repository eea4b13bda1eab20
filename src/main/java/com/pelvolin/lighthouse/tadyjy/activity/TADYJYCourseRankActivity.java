/*
 * Shows the course rank as a paged list in which each row opens that course's video. onCreate
 * wires the pull-refresh listener and then starts the first load. A refresh resets pageIndex and
 * replaces the rows, while load-more appends the next page. loadRanks keeps its single request
 * handle so that onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.tadyjy.adapter.CourseRankAdapter;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity.reply.CourseRankReply;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply5;
import com.pelvolin.lighthouse.tadyjy.util.CourseVideoOpener;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 课件排行: the full course rank, 20 a page; a row opens the course.
 */
public class TADYJYCourseRankActivity extends ToolbarActivity {

    private ZRecyclerView     recyclerView;
    private CourseRankAdapter rankAdapter;
    private int               pageIndex      = 1;
    /**
     * A single slot: each load overwrites it, so only the newest rank request is cancelled on
     * destroy.
     */
    private String[]          requestHandles = new String[1];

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
                // A refresh starts again at page 1 and re-enables load-more, which a short page
                // may have switched off.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadRanks(0);
            }

            @Override
            public void onLoadMore() {
                loadRanks(1);
            }
        });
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
        requestHandles[0] = RequestBuilder.getCourseRankPage(pageIndex, new ResultCallback<CourseRankReply>(CourseRankReply.class) {
            @Override
            public void onSuccess(Response response, CourseRankReply reply) {
                // Created only on the first successful reply; later pages reuse it and its
                // listener.
                if (rankAdapter == null) {
                    rankAdapter = new CourseRankAdapter();
                    recyclerView.setAdapter(rankAdapter);
                    rankAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ListReply5.FileEntry>() {
                        @Override
                        public void onItemClick(View view, int position, ListReply5.FileEntry data) {
                            // name holds the course id, url the course title.
                            CourseVideoOpener.openCourseVideo(activity, "课件排行", data.name);
                        }
                    });
                }
                if (loadType == 0) {
                    rankAdapter.setDatas(reply.items);
                } else {
                    rankAdapter.addDatas(reply.items);
                }
                // Example: 45 ranks come as pages of 20, 20 and 5. The third page is shorter than
                // 20, so paging stops and pageIndex stays at 3. With exactly 40 ranks, the stop
                // comes only after a third request returns fewer than 20.
                if (reply.items == null || reply.items.size() < 20) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onFinished() {
                // Stops the refresh or load-more indicator whether the request succeeded or
                // failed.
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }
}
