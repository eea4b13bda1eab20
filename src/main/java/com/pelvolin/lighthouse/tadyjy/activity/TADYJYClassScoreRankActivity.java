/*
 * Shows the class-hour ranking, 20 rows a page. A refresh sets pageIndex back to 1 and replaces
 * the list, and load-more appends. pageIndex advances only after a full page, so a failed or short
 * load never skips a page. The adapter is created on the first successful reply, and a 204 error
 * is swallowed. The single request slot is cancelled on destroy.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.tadyjy.adapter.ScoreRankAdapter;
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.ReferenceListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import okhttp3.Response;

/**
 * 班级学时排行 of the class in the extra "classId", 20 a page, for the TA user.
 */
public class TADYJYClassScoreRankActivity extends ToolbarActivity {

    private ZRecyclerView    recyclerView;
    private ScoreRankAdapter rankAdapter;
    /**
     * Read from the extra "classId". It is null when the extra is absent.
     */
    private String           classId;
    /**
     * The next page to request. It is set back to 1 on refresh and raised only after a full page.
     */
    private int              pageIndex      = 1;
    private String[]         requestHandles = new String[1];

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
                pageIndex = 1;
                recyclerView.setNoMore(false);
                // loadType 0 replaces the list with the first page.
                loadRanks(0);
            }

            @Override
            public void onLoadMore() {
                // No increment here, because pageIndex was already raised after the last full
                // page.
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
     * loadType 0 replaces the list, 1 appends; a page shorter than 20 is the last one. An empty
     * reply (204) is an empty rank.
     */
    public void loadRanks(final int loadType) {
        requestHandles[0] = RequestBuilder.getClassHourRank(pageIndex, 20, LoginSession.getUserId(), classId, new ResultCallback<ReferenceListReply>(ReferenceListReply.class) {
            @Override
            public void onSuccess(Response response, ReferenceListReply reply) {
                // The adapter is attached on the first successful reply. Until then the list has
                // no adapter.
                if (rankAdapter == null) {
                    rankAdapter = new ScoreRankAdapter(false);
                    recyclerView.setAdapter(rankAdapter);
                }
                if (loadType == 0) {
                    rankAdapter.setDatas(reply.references);
                } else {
                    rankAdapter.addDatas(reply.references);
                }
                // Example: a page of 20 raises pageIndex to 2. A page of 7, or a null list, sets
                // no-more and leaves pageIndex as it is.
                if (reply.references == null || reply.references.size() < 20) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // Code 204 skips the base error handling, so no error is shown and the list stays
                // as it was. Every other code goes to the base.
                if (errorCode != 204) {
                    super.onError(errorCode, error);
                }
            }

            @Override
            public void onFinished() {
                // Ends the pull or load indicator after success or error.
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }
}
