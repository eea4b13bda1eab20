/*
 * Lists all classes for the signed-in user page by page, fetched with getAllClassList and shown in
 * ApplyToJoinClassAdapter rows; no tap handler is set on them here. A pull resets pageNo and calls
 * loadPage(0), and load-more calls loadPage(1). The callback passes the rows to showData, which
 * creates the adapter on first use and replaces or appends rows, then either advances pageNo or
 * shows the no-more footer.
 */
package com.pelvolin.lighthouse.tadyjy.archives;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;
import com.pelvolin.lighthouse.tadyjy.adapter.ApplyToJoinClassAdapter;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class ClassListFragment extends ZClickFragment {
    private ZRecyclerView               recyclerView;
    private ApplyToJoinClassAdapter     adapter;
    private int                         pageNo        = 1;
    /**
     * Holds the handle from the most recent getAllClassList call in its only slot.
     */
    private String[]                    requestHandle = new String[1];  //请求句柄

    public static ClassListFragment newInstance() {
        Bundle           bundle = new Bundle();
        ClassListFragment fragment = new ClassListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        // Reuses the class-list layout, which provides the pullLoadMoreRecyclerView.
        return R.layout.fragment_dyjy_class_list_doing;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Paging restarts at 1 and the end flag is cleared, so a refresh always fetches
                // the first page.
                pageNo = 1;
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

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first page is requested through the pull refresh that showLoading starts.
        showLoading();
    }

    private void showLoading() {
        recyclerView.refreshWithPull();
    }

    public void loadPage(final int page) {
        // Only pageNo and the user id are sent; page is captured to tell a refresh from a
        // load-more in the callback.
        requestHandle[0] = RequestBuilder.getAllClassList(pageNo, LoginSession.getUserId(), new ResultCallback(ListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply result) {
                handleSuccess(response, (ListReply) result);
            }

            public void handleSuccess(Response response, ListReply result) {
                showData(result.items, page == 0);
                // Without a non-zero guard, an empty reply with total 0 shows the no-more footer
                // at once. With total 50, pages of 20, 20 and 10 advance pageNo to 2 and then 3,
                // and the last page ends the list.
                if (adapter.getDataCount() >= result.total) {   //数据已全部加载
                    recyclerView.showNoMore(true, 20, adapter.getDatas());
                } else {
                    pageNo++;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (errorCode != 204) {   //204没有数据
                    super.onError(errorCode, msg);
                }

                // Runs for every error code, so the adapter is set up even when the first request
                // fails.
                showData(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull or load-more indicator after the callback.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * @内容： 展示数据
     */
    public void showData(List<ListReply.ListItem> list, boolean isRefresh) {
        // The adapter is created once, on the first result or error, and reused for every later
        // page.
        if (adapter == null) {
           adapter = new ApplyToJoinClassAdapter();
            recyclerView.setAdapter(adapter);

        }

        // Replaces the rows on refresh and appends them on load-more.
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }

}
