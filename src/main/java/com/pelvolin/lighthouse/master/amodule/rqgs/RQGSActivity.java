/*
 * Shows a pull-to-refresh news list that loads page by page from NewsChannelApi.getChannelPage.
 * The string cursor nextPage starts at "1"; a refresh resets it, and load-more sends whatever
 * cursor the last reply left. Each reply's next_page becomes the next cursor, and "-1" marks the
 * end and shows the no-more footer. The first page replaces the adapter's data and later pages
 * append to it. Tapping a row opens it through NewsNavigator.
 */
package com.pelvolin.lighthouse.master.amodule.rqgs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.account.NewsChannelApi;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.amodule.zcfgk.adapter.ZcfgkNewsAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.ZCFGKNewsReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

public class RQGSActivity extends ToolbarActivity {
    private ZRecyclerView       recyclerView;
    private ZcfgkNewsAdapter    adapter;
    /**
     * Page cursor sent to the server: "1" means first page, otherwise the next_page value from the
     * last successful reply.
     */
    private String nextPage = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rqgs);
        setToolbarTitle("任前公示");

        readActivityParams();
    }

    /**
     * Finds the list, sets its empty view and pull listener, then starts the first load through
     * refreshWithPull instead of calling the request directly.
     */
    private void readActivityParams() {
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The cursor is reset before the request so isFirstPage comes out true and the
                // reply replaces the old rows instead of appending to them.
                nextPage = "1";
                recyclerView.setNoMore(false);
                bindZClickMethods();
            }

            @Override
            public void onLoadMore() {
                bindZClickMethods();
            }
        });
        recyclerView.refreshWithPull();
    }

    private void bindZClickMethods() {
        // Captured before the async call, so the callback replaces or appends based on the page
        // that was requested, even if nextPage changes meanwhile.
        boolean isFirstPage = "1".equals(nextPage);
        NewsChannelApi.getChannelPage(nextPage, new ResultCallback(ZCFGKNewsReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (ZCFGKNewsReply) reply);
            }

            public void handleReply(Response response, ZCFGKNewsReply reply) {
                showNews(reply.list_data, isFirstPage);
                // On "-1" the cursor is left as it was and the list shows its no-more state;
                // showNoMore receives 10 and the current rows.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.showNoMore(true, 10, adapter.getDatas());
                } else {
                    nextPage = reply.next_page;
                }
            }

            @Override
            public void onError(int errorNo, String errorMessage) {
                super.onError(errorNo, errorMessage);
                // Failures still go through showNews, so the adapter gets created and the
                // replace-or-append choice matches the request.
                showNews(null, isFirstPage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more indicator whatever the outcome, so the list can be
                // pulled again.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void showNews(List<NewsBean> newsLists, boolean isFirstPage) {
        // The adapter and its click listener are created once, on the first response or error.
        if (adapter == null) {
            adapter = new ZcfgkNewsAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View childView, int position, NewsBean item) {
                    NewsNavigator.openNewsByOperation(activity, item);
                }
            });
        }

        if (isFirstPage) {
            adapter.setDatas(newsLists);
        } else {
            adapter.addDatas(newsLists);
        }
    }
}
