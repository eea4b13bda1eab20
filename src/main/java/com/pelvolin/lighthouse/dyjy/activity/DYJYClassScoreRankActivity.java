/*
 * Shows a class's study-hour rank in a pull-to-refresh list. A pull resets to page 1 and replaces
 * the rows; load-more appends the next page. pageIndex moves on only after a full page arrives, so
 * a short page ends paging and a failed load retries the same page. requestRanks and createAdapter
 * are the hooks a subclass replaces; the one request handle is cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.adapter.ClassScoreRankAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import okhttp3.Response;

/**
 * 班级学时排行 of the class in the extra "classId", 20 a page. The cadre learning's screen is this one
 * over its own request and adapter.
 */
public class DYJYClassScoreRankActivity extends ToolbarActivity {

    private ZRecyclerView                     recyclerView;
    private BaseRecyclerAdapter<ClassScoreRankReply.ListBean> rankAdapter;
    private String                            classId;
    /**
     * Next page to request, counted from 1.
     */
    private int                               pageIndex      = 1;
    /**
     * One slot for the current rank request, replaced by each load and cancelled in onDestroy.
     */
    private String[]                          requestHandles = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_courserank);
        setToolbarTitle("学时排行");
        classId = getIntent().getStringExtra("classId");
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
     * loadType 0 replaces the list, 1 appends; a page shorter than 20 is the last one. An empty
     * reply (204) is an empty rank.
     */
    public void loadRanks(final int loadType) {
        requestHandles[0] = requestRanks(pageIndex, classId, new ResultCallback<ClassScoreRankReply>(ClassScoreRankReply.class) {
            @Override
            public void onSuccess(Response response, ClassScoreRankReply reply) {
                // Made on the first successful reply and kept for later pages.
                if (rankAdapter == null) {
                    rankAdapter = createAdapter();
                    recyclerView.setAdapter(rankAdapter);
                }
                if (loadType == 0) {
                    rankAdapter.setDatas(reply.list);
                } else {
                    rankAdapter.addDatas(reply.list);
                }
                // E.g. 20 rows means page 2 is asked next; 7 rows, or no list at all, ends paging.
                if (reply.list == null || reply.list.size() < 20) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // On 204, onSuccess never runs and the list keeps what it had; only the default
                // error handling is skipped. Other codes still get it.
                if (errorCode != 204) {
                    super.onError(errorCode, error);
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

    protected String requestRanks(int pageIndex, String classId, ResultCallback<ClassScoreRankReply> callback) {
        // Asks for 20 rows for the signed-in user's name. The 20 has to match the page-size test
        // in loadRanks.
        return DyjyRequests.loadClassScoreRank(pageIndex, 20, UserSession.getUsername(), classId, callback);
    }

    protected BaseRecyclerAdapter<ClassScoreRankReply.ListBean> createAdapter() {
        return new ClassScoreRankAdapter(false);
    }
}
