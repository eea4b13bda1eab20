/*
 * Lists the videos of one channel whose id arrives as the intent's "data" extra, and opens the
 * player when a video is tapped. The list fills itself on open through refreshWithPull. onRefresh
 * resets to page "1" and replaces the rows, while onLoadMore appends the next page. Each reply's
 * next_page becomes the page for the following request, until the server answers "-1".
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.VideoListAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListChannelDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import okhttp3.Response;

/**
 * 视频频道的视频列表
 */
public class VideoListActivity extends ToolbarActivity {

    /**
     * Read once in onCreate and sent with every page request.
     */
    private String           channelId;
    private String           page = "1";
    private ZRecyclerView    recyclerView;
    private VideoListAdapter adapter = new VideoListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the channel list layout, which supplies the pull-to-refresh list this screen
        // needs.
        setContentView(R.layout.fragment_newslist_channel);
        setToolbarTitle("视频");
        channelId = getIntent().getStringExtra("data");

        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View view, int position, NewsBean item) {
                // Only the id is passed. The player fetches the details itself.
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("data", item.id);
                startActivity(intent);
            }
        });
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to "1" and clearing the no-more flag lets a pull after the end of the
                // list load from the start again.
                page = "1";
                recyclerView.setNoMore(false);
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // Starts the first load when the screen opens. Without this call the list would stay empty
        // until the user pulls.
        recyclerView.refreshWithPull();
    }

    private void loadData(final boolean isReset) {
        NewsListChannelDataApply apply = new NewsListChannelDataApply();
        apply.channelId = channelId;
        apply.page = page;
        HttpHeaderUtil.get("https://app.mobileportal.example/app/channelpage.jspx", apply, new ResultCallback<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
            @Override
            public void onSuccess(Response response, NewsListSiteDataReply reply) {
                // For example, a refresh returning next_page "2" replaces the rows and stores "2".
                // A following load-more that returns "-1" appends its rows and turns off further
                // loading.
                if (isReset) {
                    adapter.setData(reply.list_data);
                } else {
                    adapter.addData(reply.list_data);
                }
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true);
                } else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more state in onFinished.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }
}
