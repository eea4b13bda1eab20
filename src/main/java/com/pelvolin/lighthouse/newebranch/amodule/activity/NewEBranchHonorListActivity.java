/*
 * Lists honor-roll entries in pages of 20, with pull to refresh and load more. The pull listener
 * resets pageIndex on refresh and calls inflateWithToolbar with 0 for a refresh or 1 for more.
 * Each request sends the shared pageIndex, and its reply either replaces or appends the items,
 * then moves pageIndex on or marks the end. Tapping an item opens the detail screen with its id,
 * the loaded item count and its creation time.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.HonorAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.HonorListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

/**
 * 支部光荣榜
 */
public class NewEBranchHonorListActivity extends ToolbarActivity {
    /**
     * This is the next page to request, starting at 1; it moves on only after a reply that still
     * leaves items unloaded.
     */
    private int pageIndex = 1;
    private ZRecyclerView recyclerView;
    private HonorAdapter adapter;

    /**
     * Holds only the latest request id, since each request overwrites it; onDestroy cancels that
     * one.
     */
    private String[] requestIds = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ebranch_honorlist);
        setToolbarTitle("支部光荣榜");

        readActivityParams();
    }

    @Override
    public void onStop() {
        super.onStop();
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestIds);
        super.onDestroy();
    }

    private void readActivityParams() {
        recyclerView = (ZRecyclerView) findView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and clears the no-more state before it sends
                // the request.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {
                inflateWithToolbar(1);
            }
        });
        recyclerView.refreshWithPull();
    }

    /**
     * page only selects the mode, with 0 replacing the list and any other value appending to it;
     * the page number sent is always pageIndex.
     */
    public void inflateWithToolbar(final int page) {
        // The page size is 20. It must match the 20 passed to recyclerView.showNoMore below.
        requestIds[0] = EBranchApi.getHonorList(pageIndex, 20, new ResultCallback<HonorListReply>(HonorListReply.class) {
            @Override
            public void onSuccess(Response t, HonorListReply honorListReply) {
                handleReply(t, honorListReply);
            }

            public void handleReply(Response t, HonorListReply reply) {
                showData(reply.data, page == 0);

                // Compares the loaded count with the server total. For example, with a count of
                // 45, page 1 leaves 20 < 45 and pageIndex becomes 2, page 2 leaves 40 < 45 and it
                // becomes 3, and page 3 brings 45, so no-more is shown.
                if (adapter.getDataCount() >= reply.count) {
                    recyclerView.showNoMore(true, 20, adapter.getDatas());
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // On error, null is passed on, and it either replaces or appends depending on the
                // mode.
                showData(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showData(List<HonorListReply.DataBean> honorLists, boolean isRefresh) {
        // The adapter and its click listener are created when the first reply or error arrives.
        if (adapter == null) {
            adapter = new HonorAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<HonorListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, HonorListReply.DataBean bean) {
                    Intent intent = new Intent(activity, NewEBranchHonorDetailActivity.class);
                    intent.putExtra("id", bean.honorrollId);
                    // The count passed is the number of items loaded when the item is tapped, not
                    // the server total.
                    intent.putExtra("count", adapter.getDataCount());
                    intent.putExtra("time", bean.createTime);
                    startActivity(intent);
                }
            });
        }
        if (isRefresh) {
            adapter.setDatas(honorLists);
        }else {
            adapter.addDatas(honorLists);
        }
    }
}
