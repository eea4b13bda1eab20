/*
 * Searches by keyword and shows the results in a pull-to-refresh list that loads more pages. The
 * intent's "data" extra sets the search type; it is sent to the server and also decides what a
 * tapped result opens. Tapping search stores the keyword and starts a pull refresh. onRefresh
 * resets paging and calls search(true), while onLoadMore calls search(false). The server reply
 * then replaces or extends the list and supplies the next page token.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListAdapter;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.SearchNewsReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 搜索：data 为 "1" 时搜索新闻，为 "6" 时搜索视频
 */
public class SearchActivity extends ToolbarActivity {

    /**
     * The type is sent as the search parameter; "6" also makes a tap open the video player.
     */
    private String          type;
    private String          keyword;
    /**
     * Kept as the server's own page token: it starts at "1", and each reply's next_page is stored
     * back unless that value is "-1".
     */
    private String          page = "1";
    private EditText        searchEdit;
    private ZRecyclerView   recyclerView;
    /**
     * With no fragment, images load through the row's context. The channel label is shown, and
     * relative image paths use the portal host rather than the city host.
     */
    private NewsListAdapter adapter = new NewsListAdapter(null, true, false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setToolbarTitle("搜索");
        type = getIntent().getStringExtra("data");
        searchEdit = (EditText) getView(R.id.et_search);

        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View view, int position, NewsBean data) {
                // A video result opens the player with its id. Any other type goes through
                // NewsNavigator, which picks the screen from the item.
                if ("6".equals(type)) {
                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    intent.putExtra("data", data.id);
                    startActivity(intent);
                } else {
                    NewsNavigator.openNewsByOperation(activity, data);
                }
            }
        });
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The page and the no-more flag are reset before the request, so a new search
                // starts again from the first page.
                page = "1";
                recyclerView.setNoMore(false);
                search(true);
            }

            @Override
            public void onLoadMore() {
                search(false);
            }
        });
    }

    @ZClick(R.id.tv_search)
    public void onSearchClick(View v) {
        // Stored in a field so that later load-more requests repeat the same keyword, even if the
        // text box has been edited since.
        keyword = searchEdit.getText().toString().trim();
        if (keyword.length() == 0) {
            ToastUtils.show("请输入关键字");
        } else {
            // The request is sent from onRefresh, so a search and a manual pull follow the same
            // path.
            recyclerView.refreshWithPull();
        }
    }

    private void search(final boolean isReset) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("type", type);
        params.put("page", page);
        HttpHeaderUtil.get("http://www.portal.example/app/search.jspx", params, new ResultCallback<SearchNewsReply>(SearchNewsReply.class) {
            @Override
            public void onSuccess(Response response, SearchNewsReply reply) {
                // A refresh replaces the rows and a load-more appends them.
                if (isReset) {
                    adapter.setData(reply.list_data);
                } else {
                    adapter.addData(reply.list_data);
                }
                // For example, if page "1" returns next_page "2", the next load-more sends "2". If
                // a reply returns "-1", loading more is turned off and page keeps its last value.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true);
                } else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The indicator is cleared in onFinished, not only in onSuccess.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }
}
