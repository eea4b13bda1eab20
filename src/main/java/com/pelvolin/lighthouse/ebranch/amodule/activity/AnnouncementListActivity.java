/*
 * Paged announcement list built on a pull-to-refresh ZRecyclerView. A pull fires onRefresh, which
 * resets page to 1 and requests a replacing load (mode 0); reaching the bottom fires onLoadMore
 * for an appending load (mode 1). Both go through inflateWithToolbar. Its callback hands the rows
 * to showList, then either advances page or marks the list as finished by comparing the adapter's
 * row count with the server's total. Tapping a row opens AnnouncementDetailActivity with that
 * row's announcementId under the key "id".
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.AnnouncementListAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.NewAnnouncementListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

public class AnnouncementListActivity extends ToolbarActivity {

    private ZRecyclerView listView;
    private AnnouncementListAdapter adapter;
    /**
     * Next page number to request. It starts at 1, is reset to 1 on every refresh, and advances
     * only after a successful reply that still leaves rows to fetch.
     */
    private int page = 1;
    /**
     * Single slot holding the handle of the latest list request; each load overwrites it, so
     * onDestroy cancels only the most recent one.
     */
    private String[] requestTasks = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcementlist);
        setToolbarTitle("通知公告");
        readActivityParams();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more indicator still showing when the screen is left.
        listView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTasks);
        super.onDestroy();
    }

    private void readActivityParams() {
        listView = (ZRecyclerView) findView(R.id.pullLoadMoreRecyclerView);
        listView.setIsProceeConflict(true);
        listView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Clears the no-more state so load-more works again after a refresh.
                listView.setNoMore(false);
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {
                inflateWithToolbar(1);
            }
        });
        // Starts the initial refresh, which fires onRefresh and loads page 1.
        listView.refreshWithPull();
    }

    /**
     * 通知公告列表
     */
    public void inflateWithToolbar(final int mode) {
        requestTasks[0] = BranchApi.fetchAnnouncementPage(page, new ResultCallback(NewAnnouncementListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (NewAnnouncementListReply) reply);
            }

            public void handleReply(Response response, NewAnnouncementListReply reply) {

                // mode 0 replaces the adapter contents; mode 1 appends to them.
                showList(reply.data, mode == 0);

                // reply.count is the server total compared with the rows held so far. Example:
                // with count 45 and 40 rows held, page is incremented for another load; once all
                // 45 are held, the no-more footer is shown and page stays put.
                if (adapter.getDataCount() >= reply.count) {
                    listView.showNoMore(true, 20, adapter.getDatas());
                } else {
                    page++;
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // On failure showList still runs with null data, which also creates the adapter if
                // it does not exist yet.
                showList(null, mode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the pull or load-more spinner is stopped
                // either way.
                listView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showList(List<NewAnnouncementListReply.ListBean> data, boolean firstPage) {
        // The adapter and its click listener are created lazily on the first reply, not in
        // onCreate.
        if (adapter == null) {
            adapter = new AnnouncementListAdapter();
            listView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewAnnouncementListReply.ListBean>() {
                @Override
                public void onItemClick(View v, int position, NewAnnouncementListReply.ListBean data) {
                    ActivityStack.startActivityWithString(activity, AnnouncementDetailActivity.class, "id", data.announcementId);

                }
            });
        }
        if (firstPage) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }
    }
}
