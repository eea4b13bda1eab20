/*
 * Shows a paged list of news for one channel and topic pair, which newInstance stores in the
 * arguments and onCreate reads back. Both the pull-refresh and load-more gestures go to loadNews,
 * which sends the channel, topic and current page as a GET request. The reply either replaces or
 * extends the adapter's list through showNews and moves the page cursor forward. The page field is
 * shared between requests: onRefresh resets it to "1", and each reply either sets it to the
 * server's next_page or, when that is "-1", marks the end of the list.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.amodule.specialsubject.adapter.SubjectNewsAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectNewsListApply;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectNewsListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

public class SpecialSubjectNewsFragment extends ZClickFragment{

    private ZRecyclerView recyclerView;
    private String        channelId;
    private String        topicId;
    /**
     * Page cursor sent with each request, kept as the string the server returns; it only moves on
     * a successful reply, so a failed load-more asks for the same page again.
     */
    private String        page = "1";
    private       SubjectNewsAdapter adapter;

    public static SpecialSubjectNewsFragment newInstance(String channelId, String topicId) {
        SpecialSubjectNewsFragment fragment = new SpecialSubjectNewsFragment();
        Bundle                     args     = new Bundle();
        args.putString("channelId", channelId);
        args.putString("topicId", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built by newInstance; without them
        // getArguments() returns null and this line fails.
        channelId = getArguments().getString("channelId");
        topicId = getArguments().getString("topicId");
    }


    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_specialsubject_newslist;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        // Refresh restarts from page 1, clears the no-more state and loads with type 0 so the
        // reply replaces the list; load-more keeps the current page and uses type 1 so the reply
        // is appended.
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = "1";
                recyclerView.setNoMore(false);
                loadNews(0);
            }

            @Override
            public void onLoadMore() {
                loadNews(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load goes through the same pull-refresh path as a user's pull rather than
        // calling loadNews directly.
        recyclerView.refreshWithPull();
    }

    public void loadNews(final int loadType) {

        SpecialSubjectNewsListApply apply = new SpecialSubjectNewsListApply();
        apply.channelId = channelId;
        apply.topicId = topicId;
        apply.page = page;
        HttpHeaderUtil.get("http://portal.example/app/contentsbytopic.jspx", apply, new ResultCallback(SpecialSubjectNewsListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                handleReply(response, (SpecialSubjectNewsListReply) r);
            }

            // The list is shown before next_page is checked, so the adapter exists by the time
            // adapter.getDatas() is read.
            public void handleReply(Response response, SpecialSubjectNewsListReply reply) {

                showNews(reply.list_data, loadType == 0);

                // A next_page of "-1" ends paging; any other value becomes the page for the next
                // load-more, so a reply with next_page "3" makes the following onLoadMore request
                // page 3.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.showNoMore(true, 5, adapter.getDatas());
                }
                else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                super.onError(statusCode, errorMsg);
                // On failure null is passed through the same branch as a reply: setDatas(null) for
                // a refresh, addDatas(null) for a load-more.
                showNews(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showNews(List<NewsBean> list, boolean isRefresh) {
        // The adapter and its click listener are made once, on the first reply or error, and
        // reused for every later page.
        if (adapter == null) {
            adapter = new SubjectNewsAdapter(this, false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {

                @Override
                public void onItemClick(View view, int position, NewsBean item) {

                    NewsNavigator.openNewsByOperation(mActivity, item);
                }
            });
        }

        if (isRefresh) {
            adapter.setDatas(list);
        }
        else {
            adapter.addDatas(list);
        }
    }
}
