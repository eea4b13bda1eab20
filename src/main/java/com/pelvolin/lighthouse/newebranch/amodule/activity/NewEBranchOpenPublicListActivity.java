/*
 * Lists published announcements page by page in a pull-to-refresh list, with a toolbar button that
 * opens the search screen. readActivityParams sets up the list and starts a pull refresh.
 * onRefresh resets page to 1 while onLoadMore reuses the current page, and both call loadData with
 * an empty keyword. On success the reply replaces or extends the adapter data, and page moves
 * forward only while the adapter holds fewer items than the reply's total count. Tapping an item
 * sets its status to 1 in place and opens the detail screen.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.AnnouncementAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.OpenPublicReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 党务公开列表
 */
public class NewEBranchOpenPublicListActivity extends ToolbarActivity {


    private ZRecyclerView            recyclerView;
    private AnnouncementAdapter adapter;
    /**
     * Page to request next; it advances only after a successful reply that still leaves items to
     * load, never before the request is sent.
     */
    private int                      page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcementlist);
        this.setToolbarTitle("党务公开");
        setRightIcon(R.drawable.btn_search);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStack.startActivity(activity, NewEBranchOpenPublicSearchActivity.class);
            }
        });
        readActivityParams();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running refresh or load-more animation when the screen is no longer visible.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the last list request before the base class tears the activity down.
        HttpRequestUtils.cancelRequests(requestHolder);
        super.onDestroy();
    }

    private void readActivityParams() {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                recyclerView.setNoMore(false);
                loadData(0, "");
            }


            @Override
            public void onLoadMore() {
                // page was already advanced by the last successful reply, so load-more simply
                // requests it.
                loadData(1, "");
            }
        });
        recyclerView.refreshWithPull();
    }

    /**
     * Only the newest request tag is kept here; onDestroy cancels it.
     */
    private String[]  requestHolder= new String[1];
    /**
     * keyword goes straight to the list API, and this screen always sends an empty string.
     */
    public void loadData(final int mode, String keyword) {
        requestHolder[0]= EBranchApi.getPublicityAnnouncementList(page, keyword, new ResultCallback(OpenPublicReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply o) {
                handleReply(response,(OpenPublicReply) o);
            }
            public void handleReply(Response response, OpenPublicReply lists) {
                updateList(lists.data, mode == 0);
                // Paging stops once the adapter holds at least the reply's total count. For
                // example, with a count of 45 and 20 items per reply, page moves to 2 and then 3,
                // and the third reply brings the adapter to 45 and ends paging.
                if (adapter.getDataCount() >= lists.count) {
                    recyclerView.setNoMoreWithMinItems(true, 20, adapter.getDatas());
                } else {
                    page++;
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                // On error, a refresh resets the adapter with null and a load-more appends null.
                // page is left unchanged, so the same page is requested next time.
                updateList(null, mode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Creates the adapter and its click handler on first use. After that it replaces the data on
     * refresh and appends it on load-more.
     */
    public void updateList(List<OpenPublicReply.DataBean> list, boolean isRefresh) {
        if (adapter == null) {
            adapter = new AnnouncementAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<OpenPublicReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, OpenPublicReply.DataBean bean) {
                    // Items without an announcement id do nothing when tapped.
                    if (!TextUtils.isEmpty(bean.announcementId)) {
                        // The tapped item's status is set to 1 locally and the list is redrawn, so
                        // the change shows without reloading.
                        bean.status = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.announcementId);
                        // The detail screen receives the id and type "0" inside a bundle stored
                        // under key "data".
                        bundle.putString("type", "0");
                        ActivityStack.startActivityWithBundle(activity, NewEBranchAnnouncementDetailActivity.class, "data", bundle);
                        adapter.notifyChanged();
                    }

                }
            });
        }
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }
}
