/*
 * Shows a paged study record for one class and the signed-in user. A pull resets pageNo and calls
 * loadPage(0), and load-more calls loadPage(1). Each reply's items go through showData, which
 * builds the activity-bound adapter on first use and then replaces or appends rows; the callback
 * then either marks the end or advances pageNo. Errors of any code reach the base handler, and
 * onDestroy cancels the request whose handle was stored last.
 */
package com.pelvolin.lighthouse.tadyjy.archives;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;
import com.pelvolin.lighthouse.tadyjy.adapter.LearnRecordAdapter;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply4;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;

public class LearnRecordFragment extends ZClickFragment {
    private ZRecyclerView                     recyclerView;
    private LearnRecordAdapter                adapter;
    private String                            classId;
    private int                               pageNo        = 1;
    /**
     * Overwritten by each loadPage, so only the latest request can be cancelled.
     */
    private String[]                          requestHandle = new String[1];  //请求句柄

    /**
     * The class id is stored under "classId", matching what onCreate reads.
     */
    public static LearnRecordFragment newInstance(String classId) {
        Bundle                  bundle = new Bundle();
        bundle.putString("classId", classId);
        LearnRecordFragment fragment = new LearnRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getArguments().getString("classId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaves no pull or load-more indicator running once the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending request before the base teardown.
        HttpRequestUtils.cancelRequests(requestHandle);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_learn_record;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 with the end flag cleared, so a refresh after the last page loads
                // again.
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
        // The first page is requested through the list's pull refresh.
        recyclerView.refreshWithPull();
    }

    public void loadPage(final int page) {
        // pageNo is read now; the callback later raises it only when more rows remain.
        requestHandle[0] = RequestBuilder.getClassStudyRecord(pageNo, LoginSession.getUserId(), classId, new ResultCallback(ListReply4.class) {
            @Override
            public void onSuccess(Response response, BaseReply result) {
                handleSuccess(response, (ListReply4) result);
            }

            public void handleSuccess(Response response, ListReply4 result) {
                showData(result.items, page == 0);
                // showData runs first because it creates the adapter. With total 8, a first page
                // of 8 marks the end at once; a first page of 5 moves pageNo to 2. Zero rows never
                // mark the end because of the non-zero test.
                if (adapter.getDataCount() >= result.total && adapter.getDataCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    pageNo++;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Every error code, 204 included, goes to the base handler before the list is
                // updated with null.
                super.onError(errorCode, msg);
                showData(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the indicator after the callback has run.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showData(List<ListReply4.ListEntry3> list, boolean isRefresh) {
        if (adapter == null) {
            // Unlike the other list adapters here, this one is constructed with the hosting
            // activity.
            adapter = new LearnRecordAdapter(mActivity);
            recyclerView.setAdapter(adapter);

        }

        // A refresh replaces the records; a load-more appends them.
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }

}
