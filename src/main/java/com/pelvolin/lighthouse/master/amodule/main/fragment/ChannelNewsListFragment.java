/*
 * Shows a paged news list for one channel, fetched from the server one page at a time. The channel
 * id arrives through the fragment arguments, and createView wires pull-to-refresh and load-more to
 * loadData before starting a refresh. The page field is shared state between requests: a refresh
 * resets it to "1", and each successful reply advances it to the reply's next_page. showNews
 * builds the adapter on first use, then replaces the data on a refresh or appends it on load-more.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListAdapter;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListChannelDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

/**
 * 频道新闻列表fragment页面
 */
public class ChannelNewsListFragment extends ZClickFragment {

    /**
     * Read from the arguments in onCreate; when null, the request's channelId field is left unset.
     */
    private String        channelId;
    /**
     * Page token sent with each request; it is not advanced once a reply returns next_page "-1".
     */
    private String        page = "1";
    private ZRecyclerView recyclerView;
    private NewsListAdapter    adapter;

    /**
     * Puts channelId into the arguments bundle, which onCreate reads back.
     */
    public static ChannelNewsListFragment newInstance(String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        ChannelNewsListFragment fragment = new ChannelNewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelId = getArguments().getString("channelId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load indicator still showing when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_newslist_channel;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at the first page and clears the no-more state so load-more
                // works again; loadType 0 replaces the list.
                page = "1";
                recyclerView.setNoMore(false);
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                // Fetches the page held in page and appends it (loadType 1).
                loadData(1);
            }
        });
        // Starts the first load; this goes through onRefresh above.
        recyclerView.refreshWithPull();
    }

    /**
     * loadType 0 replaces the shown items; any other value appends them.
     */
    public void loadData(final int loadType) {
        NewsListChannelDataApply apply = new NewsListChannelDataApply();
        if (channelId != null) {
            apply.channelId = channelId;
        }
        apply.page = page;

        HttpHeaderUtil.get("http://www.portal.example/app/channelpage.jspx", apply, new ResultCallback(NewsListSiteDataReply.class) {

            @Override
            public void onSuccess(Response response, BaseReply result) {
                onReply(response, (NewsListSiteDataReply) result);
            }

            public void onReply(Response response, NewsListSiteDataReply result) {
                showNews(result.list_data, loadType == 0);
                if ("-1".equals(result.next_page)) {
                    // next_page "-1" marks the last page: page stays as it is and the list is told
                    // there is no more, passing 5 and the current item count.
                    recyclerView.setNoMore(true, 5, adapter.getDataCount());
                } else {
                    page = result.next_page;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // On error, null is passed, so a refresh replaces the data with null and a
                // load-more appends null.
                showNews(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the pull or load indicator once the request is done.
                recyclerView.setPullLoadMoreCompleted();

            }
        });
    }

    /**
     * The adapter is created on the first call, with its click handler opening the tapped item
     * through NewsNavigator.
     */
    public void showNews(List<NewsBean> result, boolean isReset) {
        if (adapter == null) {
            adapter = new NewsListAdapter(this, false, false);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View view, int position, NewsBean data) {
                    NewsNavigator.openNewsByOperation(mActivity, data);
                }
            });
        }

        if (isReset) {
            adapter.setData(result);
        } else {
            adapter.addData(result);
        }
    }
}
