/*
 * Pages through a class's announcements, 20 per page, with pull-to-refresh and load-more; tapping
 * a row opens the detail screen for that announcement. A refresh resets pageNum to 1 and replaces
 * the rows. A load-more appends rows and, once the adapter's row count reaches the server's total,
 * switches further loading off. Unlike the archives screen, every error, 204 included, goes to the
 * base error handling.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.adapter.ClassAnnouncementAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 描述: 班级通知列表
 */

public class DYJYClassAnnouncementListActivity extends ToolbarActivity {

    private ZRecyclerView          pullRecyclerView;
    private ClassAnnouncementAdapter announcementAdapter;
    private String classId;
    /**
     * Next page to request, starting at 1; it is reset on refresh and advanced only when the list
     * is not yet complete.
     */
    private int    pageNum = 1;
    private String[] requestHandles = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_courserank);
        setToolbarTitle("通知公告");
        classId = getIntent().getStringExtra("classId");
        readActivityParams();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any refresh or load-more indicator still showing after the screen stops.
        pullRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void readActivityParams() {
        pullRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        pullRecyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        pullRecyclerView.setIsProceeConflict(true);
        pullRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Reset before the request, so a refresh fetches page 1 and load-more works again.
                pageNum = 1;
                pullRecyclerView.setNoMore(false);
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {
                inflateWithToolbar(1);
            }
        });
        // Starts the first load through the onRefresh path.
        pullRecyclerView.refreshWithPull();
    }

    /**
     * type 0 replaces the list and any other value appends; pageNum must already point at the page
     * wanted.
     */
    public void inflateWithToolbar(final int type) {
        requestHandles[0] = DyjyRequests.loadClassAnnouncements(pageNum, 20, UserSession.getUsername(), classId, new ResultCallback<ClassAnncounceListReply>(ClassAnncounceListReply.class) {
            @Override
            public void onSuccess(Response response, ClassAnncounceListReply result) {
                handleReply(response, result);
            }

            public void handleReply(Response response, ClassAnncounceListReply result) {
                setAnnouncements(result.data, type == 0);
                // Example with count 25: after page 1 the adapter holds 20, so pageNum becomes 2;
                // after page 2 it holds 25 and no-more is set. An empty adapter never sets
                // no-more.
                if (announcementAdapter.getDataCount() >= result.count && announcementAdapter.getDataCount() != 0) {
                    pullRecyclerView.setNoMore(true);
                } else {
                    pageNum++;
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // Every error code goes to the base handling, and the list is then updated with no
                // rows, which replaces it on a refresh.
                super.onError(errorCode, error);
                setAnnouncements(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull indicator once the request ends.
                pullRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * The adapter and its click listener are created only on the first call, so the listener is
     * attached once; isRefresh true replaces the rows and false appends them.
     */
    public void setAnnouncements(List<ClassAnncounceListReply.DataBean> data, boolean isRefresh) {
        if (announcementAdapter == null) {
            announcementAdapter = new ClassAnnouncementAdapter(false);
            pullRecyclerView.setAdapter(announcementAdapter);
            announcementAdapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<ClassAnncounceListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, ClassAnncounceListReply.DataBean data) {
                    // Opens the detail screen under the key "classannounceId", the same key the
                    // detail screen reads.
                    ActivityStack.startActivityWithString(activity, DYJYClassAnnouncementDetailActivity.class, "classannounceId", data.classAnnounceId);
                }
            });
        }

        if (isRefresh) {
            announcementAdapter.setDatas(data);
        } else {
            announcementAdapter.addDatas(data);
        }
    }
}
