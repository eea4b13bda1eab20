/*
 * Runs a paged keyword search and lists the results. onCreate takes the keyword from "data" and
 * the type from "type" and closes with a toast when the keyword is missing. Otherwise it saves the
 * keyword with the current time as a search history row before requesting the first page. Each
 * load-more pull requests the page held in nextPage, and the reply either supplies the next token
 * or "-1", which marks the list as complete. Tapping a result opens ReaderPageActivity with that
 * resource.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.ResourceListAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistory;
import com.pelvolin.lighthouse.reader.http.entity.ReadeSearchReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.d;

import java.util.ArrayList;

import okhttp3.Response;

public class ReaderSearchResultActivity extends ToolbarActivity {

    private ZRecyclerView recyclerView;

    private ResourceListAdapter resultAdapter;

    /**
     * Sent with each request and replaced by the reply's next_page unless that is "-1", so it
     * stays "1" until the first reply arrives.
     */
    private String nextPage = "1"; //下一页的参数，默认第一页为 1

    private int searchType;

    private String keyword;

    /**
     * Holds the tag of the most recent request only; each loadResults overwrites it, so onDestroy
     * cancels just that one.
     */
    private String requestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_search_result);

        setToolbarTitle("\u641c\u7d22\u7ed3\u679c");

        keyword = params.getString("data");
        searchType = params.getInt("type");

        // Without a keyword there is nothing to search or store, so no views are wired and the
        // screen closes.
        if (keyword == null) {
            ToastUtils.show("\u6570\u636e\u4f20\u9012\u9519\u8bef\uff01");
            finish();
        }
        else {
            readActivityParams();
            bindZClickMethods();
        }
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTag);
        super.onDestroy();
    }

    private void readActivityParams() {
        recyclerView = (ZRecyclerView) getView(R.id.recyclerview);

        // Paging is load-more only: pull-to-refresh is turned off and onRefresh does nothing.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setIsShowNoMore(false);
        recyclerView.a(new d(activity, 0, 2, getResources()
                .getColor(R.color.bg_color)));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadResults();
            }
        });
    }

    private void bindZClickMethods() {
        // Every search that reaches this screen stores its keyword with the current time before
        // the first request; ReaderSearchActivity lists these rows newest first.
        ReaderSearchHistory history = new ReaderSearchHistory();
        history.setKeyword(keyword);
        history.setTime(System.currentTimeMillis());
        DbManager.getInstance().save(history);

        loadResults();
    }

    private void loadResults() {
        requestTag = ReaderApi.searchBooks(searchType, keyword, nextPage, new ResultCallback<ReadeSearchReply>(ReadeSearchReply.class, activity, "\u6b63\u5728\u67e5\u8be2\u2026\u2026") {
            @Override
            public void onSuccess(Response result, ReadeSearchReply data) {
                // The empty-result toast is limited to the first page, which works because
                // nextPage is updated only after this check.
                if ("1".equals(nextPage) && (data.list_data == null || data.list_data.size() == 0)) {
                    ToastUtils.show("\u641c\u7d22\u7ed3\u679c\u4e3a\u7a7a");
                }

                showResults(data.list_data);

                // Example: next_page "3" stores "3" for the next pull; "-1" leaves nextPage
                // unchanged and stops further loading.
                if ("-1".equals(data.next_page)) {
                    recyclerView.setNoMore(true);
                } else {
                    nextPage = data.next_page;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the load-more state once a request has finished, so the next pull can
                // start.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void showResults(ArrayList<ReaderResourceInfo> infos) {
        // The adapter is created once; later pages go through resultAdapter.addDatas on the same
        // instance.
        if (resultAdapter == null) {
            resultAdapter = new ResourceListAdapter(0);
            recyclerView.setAdapter(resultAdapter);
            resultAdapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View v, int position, ReaderResourceInfo infos) {
                    Intent i = new Intent(activity, ReaderPageActivity.class);
                    // The tapped item is passed whole as the "resourceInfo" extra.
                    i.putExtra("resourceInfo", infos);
                    startActivity(i);
                }
            });
        }
        resultAdapter.addDatas(infos);
    }

}
