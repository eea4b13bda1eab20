/*
 * Shows the reading ranking as a pull-to-refresh list, fetched page by page from
 * ReaderApi.getRecommendList, under a toolbar stretched to cover the status bar. Lazy loading
 * starts a pull refresh. The refresh listener resets nextPage to "1" and calls loadPage(0), which
 * replaces the rows; load-more calls loadPage(1), which appends them. The latest request handle is
 * kept in call so onDestroy can cancel it, and the toolbar's left button goes back.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.RankingAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.http.entity.ReaderRecommendListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 阅读排行Fragment
 */
public class ReadingRankingFragment extends ZClickFragment implements View.OnClickListener {

    private ZRecyclerView   recyclerView;
    private RankingAdapter  adapter;
    /**
     * Page token for the next request. A reply whose next_page is "-1" sets no-more and leaves
     * this unchanged.
     */
    private String          nextPage = "1";
    /**
     * Only the most recent request handle is kept; each new request overwrites it, so onDestroy
     * cancels that one alone.
     */
    private String          call;

    public static ReadingRankingFragment newInstance() {
        Bundle b = new Bundle();
        ReadingRankingFragment fragment = new ReadingRankingFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more indicator when the fragment stops, even if its request has
        // not finished.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
       HttpRequestUtils.cancelRequests(call);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reading_ranking;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        initToolbar();
        TextView tvBackBtn = getView(R.id.toolbar_btn_left);
        tvBackBtn.setOnClickListener(this);

        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsShowNoMore(false);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                nextPage = "1";
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });
        super.createView(savedInstanceState);
    }

    private void initToolbar() {
        final RelativeLayout llToolbar = getView(R.id.rl_toolbar);
        // The status-bar height is added both as top padding and to the layout height, so the
        // toolbar content keeps its own height below the status bar. Example: a 48-unit toolbar
        // with a 24-unit status bar becomes 72 tall, with 24 of padding.
        int statusHeight = ScreenUtil.getStatusBarHeight(mActivity);
        //填充状态栏高度
        llToolbar.setPadding(0, statusHeight, 0, 0);
        ViewGroup.LayoutParams layoutParameter = llToolbar.getLayoutParams();
        layoutParameter.height = layoutParameter.height + statusHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        //开始刷新
        recyclerView.refreshWithPull();
    }

    public void loadPage(final int page) {
        // The page argument only picks between replacing (0) and appending; the page requested is
        // always nextPage.
        call = ReaderApi.getRecommendList(nextPage, new ResultCallback<ReaderRecommendListReply>(ReaderRecommendListReply.class) {
            @Override
            public void onSuccess(Response call, ReaderRecommendListReply reply) {
                handleReply(call, reply);
            }

            public void handleReply(Response call, ReaderRecommendListReply reply) {
                showList(reply.list_data, page == 0);
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true);
                } else {
                    nextPage = reply.next_page;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // A failed refresh replaces the rows with null, and a failed load-more passes null
                // to addDatas. nextPage stays as it was, so the next load-more retries that page.
                showList(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showList(ArrayList<ReaderResourceInfo> list, boolean isRefresh) {
        if (adapter == null) {
            // The adapter is built on the first result, with this fragment passed to it.
            adapter = new RankingAdapter(this);
            recyclerView.setAdapter(adapter);
        }

        if(isRefresh){
            adapter.setDatas(list);
        }else {
            adapter.addDatas(list);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left button is handled; it forwards to the activity's back handling.
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
        }
    }
}
