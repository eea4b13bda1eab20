/*
 * Shows a paged news list fetched by GET from a fixed channel URL, ten items per page. A pull
 * refresh resets the page counter to 1 and replaces the list, and load-more appends the next page.
 * The counter moves forward only after a reply that still leaves fewer items than the server's
 * total. The back button finishes the host only when it is a NewEBranchContainerActivity.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewsAdapter;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.http.entity.NewEBranchFriendsCircleReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

public class FriendsCircleFragment extends ZClickFragment {
    private ZRecyclerView recyclerView;
    private NewsAdapter   adapter;
    /**
     * Next page to request, starting at 1.
     */
    private int           pageNo   = 1;
    private String        pageSize = "10";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_firend_circle;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        getView(R.id.iv_back).setOnClickListener(v -> {
            if (getActivity() instanceof NewEBranchContainerActivity) {
                getActivity().finish();
            }
        });
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                recyclerView.setNoMore(false);
                // Type 0 makes the reply replace the list; type 1 appends to it.
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load is started by triggering the list's pull refresh.
        recyclerView.refreshWithPull();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears any loading state left behind while a request is still pending.
        recyclerView.setPullLoadMoreCompleted();
    }

    public void loadPage(int type) {

        // Page and size go into the query string; pageNo is read when the request is built, so an
        // advance made by an earlier reply applies here.
        HttpHeaderUtil.get("https://www.dtdjzx.gov.cn/app/eBanchpage.jspx?channelId=1000165&page=" + pageNo + "&pageSize=" + pageSize, new ResultCallback<NewEBranchFriendsCircleReply>(NewEBranchFriendsCircleReply.class) {
            @Override
            public void onSuccess(Response call, NewEBranchFriendsCircleReply reply) {
                handleReply(call, reply);
            }

            public void handleReply(Response call, NewEBranchFriendsCircleReply reply) {
                showList(reply.list_data, type == 0);

                // Compares the items now held with the server total. With totalcount 25 and pages
                // of 10, the counter goes from 1 to 2 to 3; the third reply brings the count to
                // 25, so no further pages are offered and pageNo stays at 3.
                if (adapter.getDataCount() >= reply.totalcount) {
                    recyclerView.showNoMore(true, 20, adapter.getDatas());
                } else {
                    pageNo++;
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // A failed request still goes through showList with no items, so the adapter
                // exists even after a failed first load.
                showList(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showList(List<NewsBean> list, boolean isRefresh) {
        // The adapter is created on the first reply rather than in createView. This means
        // adapter.getDataCount() in handleReply relies on showList having just run.
        if (adapter == null) {
            adapter = new NewsAdapter(this, false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View v, int position, NewsBean bean) {
                    // Items with the id -10001 are listed but do not open when tapped.
                    if (!"-10001".equals(bean.id)) {
                        NewsNavigator.openNewsByOperation(mActivity, bean);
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
