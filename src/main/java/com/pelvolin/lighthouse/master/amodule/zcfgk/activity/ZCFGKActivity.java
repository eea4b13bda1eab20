/*
 * Shows a searchable, filterable, paged list of news items. readActivityParams binds the views,
 * starts the request that fills channels for the filter dialog, and triggers the first refresh.
 * Every later refresh or load-more goes through loadNews with the current keyword and filterId.
 * Three fields carry the query between calls: only a search sets keyword, the filter dialog and
 * the two tag views set filterId, and each successful reply sets nextPage. The tag views show the
 * active site and channel filters, and tapping one removes that level of filtering and reloads.
 */
package com.pelvolin.lighthouse.master.amodule.zcfgk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.KeyboardUtil;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.analytics.TrackingHelper;
import com.pelvolin.lighthouse.master.account.NewsApi;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.amodule.zcfgk.adapter.ZcfgkNewsAdapter;
import com.pelvolin.lighthouse.master.amodule.zcfgk.filter.FilterDialog;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.pelvolin.lighthouse.master.http.entity.ZCFGKNewsReply;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.c;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 政策法规库的activity
 *
 */
public class ZCFGKActivity extends ToolbarActivity{

    private LinearLayout            tagLayout;
    private TextView                siteTag, channelTag;
    private ZEditTextWithClear      searchInput;
    private TextView                searchButton;
    private ZRecyclerView           recyclerView;
    private ZcfgkNewsAdapter        adapter;
    /**
     * The same list instance is handed to each new FilterDialog and refilled in place by the
     * channel request; a dialog opened before that reply arrives gets an empty list.
     */
    private ArrayList<ChannelListReply.ChannleList> channels = new ArrayList<>();

    private String nextPage = "1";
    private String keyword;
    /**
     * Holds either a site id or a channel id, whichever filter is narrower, and null means no
     * filter; it is passed to fetchNews as its site_id argument.
     */
    private String filterId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelvolin.lighthouse.R.layout.activity_zcfgk);
        setToolbarTitle("政策法规库");
        setRightIcon(com.pelvolin.lighthouse.R.drawable.icon_filter);

        readActivityParams();

        TrackingHelper.trackModuleVisit("zcfgk");
    }

    @Override
    protected void onDestroy() {
        TrackingHelper.trackModuleVisitById(this,"政策法规库","zcfgk");
        super.onDestroy();
    }

    @Override
    protected void onRightButtonClick() {

        // The callback expects a two-item list with the site at index 0 and the channel at index
        // 1; any other shape, or a null item, leaves the filter unchanged.
        new FilterDialog(activity, channels).setCallback(new c.b<ArrayList>() {

            @Override
            public boolean a(ArrayList list) {
                if (list == null || list.size() != 2) {
                    return false;
                }
                ChannelListReply.ChannleList site    = (ChannelListReply.ChannleList) list.get(0);
                ChannelListReply.Channel     channel = (ChannelListReply.Channel) list.get(1);

                if (site == null || channel == null) {
                    return false;
                }

                tagLayout.setVisibility(View.VISIBLE);
                siteTag.setVisibility(View.VISIBLE);
                siteTag.setTag(site);
                siteTag.setText(site.site_name);
                // A channel id of "-1" selects the whole site: the channel tag is hidden and the
                // site id becomes the filter. For example, site "12" with that channel gives
                // filterId "12", while a real channel "34" gives filterId "34" and shows both
                // tags.
                if ("-1".equals(channel.channel_id)) {
                    channelTag.setVisibility(View.GONE);
                    filterId = site.site_id;
                }
                else {
                    channelTag.setVisibility(View.VISIBLE);
                    channelTag.setTag(channel);
                    channelTag.setText(channel.channel);
                    filterId = channel.channel_id;
                }

                // The new filterId takes effect through this refresh, which also resets nextPage
                // to "1".
                recyclerView.refreshWithPull();
                return false;
            }
        }).show();
    }

    private void readActivityParams() {

        tagLayout = getView(com.pelvolin.lighthouse.R.id.ll_tag);
        siteTag = getView(com.pelvolin.lighthouse.R.id.tv_tag_1);
        channelTag = getView(com.pelvolin.lighthouse.R.id.tv_tag_2);
        searchInput = getView(com.pelvolin.lighthouse.R.id.et_search);
        searchButton = getView(com.pelvolin.lighthouse.R.id.tv_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick(v);
            }
        });

        siteTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the site tag drops both filter levels and reloads the unfiltered list.
                tagLayout.setVisibility(View.GONE);
                siteTag.setVisibility(View.GONE);
                channelTag.setVisibility(View.GONE);
                siteTag.setTag(null);
                channelTag.setTag(null);
                filterId = null;

                recyclerView.refreshWithPull();
            }
        });

        channelTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channelTag.setVisibility(View.GONE);
                channelTag.setTag(null);

                // Tapping the channel tag widens the filter back to the site stored in the site
                // tag's view tag; if no site is stored there, filterId stays as it was and nothing
                // reloads.
                ChannelListReply.ChannleList site = (ChannelListReply.ChannleList) siteTag.getTag();
                if (site != null) {
                    filterId = site.site_id;
                    recyclerView.refreshWithPull();
                }
            }
        });

        recyclerView = getView(com.pelvolin.lighthouse.R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(com.pelvolin.lighthouse.R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                nextPage = "1";
                recyclerView.setNoMore(false);
                // Refresh restarts at page 1 and replaces the list, while load-more keeps nextPage
                // and appends; both read keyword and filterId at the moment they run.
                loadNews(0, keyword, filterId);
            }

            @Override
            public void onLoadMore() {
                loadNews(1, keyword, filterId);
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search and is consumed; other editor
                // actions return false and are not handled here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchClick(v);
                    return true;
                }
                return false;
            }
        });

        bindZClickMethods();
        recyclerView.refreshWithPull();
    }

    private void onSearchClick(View view) {
        // Only a search sets keyword, trimmed of surrounding spaces, so text typed without
        // searching does not affect later loads; for example "  tax " is stored as "tax".
        keyword = searchInput.getText().toString().trim();
        recyclerView.refreshWithPull();
        KeyboardUtil.hideKeyboard(view.getContext(), view);//隐藏软键盘
    }

    private void bindZClickMethods() {

        NewsApi.fetchChannels(new ResultCallback(ChannelListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                handleReply(response, (ChannelListReply) r);
            }

            public void handleReply(Response response, ChannelListReply reply) {

                // A reply without list_data keeps the channels already held.
                if(reply.list_data != null) {

                    channels.clear();
                    channels.addAll(reply.list_data);
                }
            }
        });
    }

    /**
     * @param keyword 过滤内容
     */
    private void loadNews(final int loadType, String keyword, String site_id) {

        // keyword and site_id come in as arguments, but the page always comes from the nextPage
        // field; loadType 0 replaces the list and 1 appends to it.
        NewsApi.fetchNews(site_id, keyword, nextPage, new ResultCallback(ZCFGKNewsReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                handleReply(response, (ZCFGKNewsReply) r);
            }

            public void handleReply(Response response, ZCFGKNewsReply reply) {

                showNews(reply.list_data, loadType == 0);

                // A next_page of "-1" marks the last page and shows the no-more state against the
                // adapter's current items; any other value is the page for the next load-more.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.showNoMore(true, 10, adapter.getDatas());
                }
                else {
                    nextPage = reply.next_page;
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                super.onError(statusCode, errorMsg);
                // An error sends null through the same replace-or-append branch as a reply and
                // leaves nextPage unchanged, so the next load-more asks for the same page.
                showNews(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void showNews(final List<NewsBean> list, boolean isRefresh) {

        // The adapter is created on the first reply, so adapter.getDatas() above can run only after
        // showNews.
        if (adapter == null) {
            adapter = new ZcfgkNewsAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {

                @Override
                public void onItemClick(View view, int position, NewsBean item) {
                    NewsNavigator.openNewsByOperation(activity, item);
                }
            });
        }

        // A refresh replaces the adapter's items; a load-more appends the new page to them.
        if (isRefresh) {
            adapter.setDatas(list);
        }
        else {
            adapter.addDatas(list);
        }
    }
}
