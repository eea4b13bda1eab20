/*
 * Shows one class's study records as a paged, pull-to-refresh list. Records are requested with the
 * signed-in username and the class id given to newInstance. A pull-refresh resets pageIndex to 1
 * and calls loadData(0), and load-more calls loadData(1). Each reply is passed to showData, which
 * builds the adapter with the host activity on first use and replaces or appends rows; handleReply
 * then decides whether more pages remain. The stored request is cancelled in onDestroy, and the
 * list indicator is stopped in onStop.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.dyjy.adapter.ClassStudyRecordAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * desc : 班级记录列表
 */

public class ClassLearnRecordFragment extends ZClickFragment {


    private ZRecyclerView          recyclerView;
    private ClassStudyRecordAdapter adapter;
    private String classId;
    private int                    pageIndex    = 1;
    private String[]               requestTasks = new String[1];

    public static ClassLearnRecordFragment newInstance(String classId) {
        Bundle                 args = new Bundle();
        args.putString("classId", classId);
        ClassLearnRecordFragment fragment = new ClassLearnRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any load, because loadData sends classId.
        classId = getArguments().getString("classId");
    }

    @Override
    public void onStop() {
        super.onStop();
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTasks);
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
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                loadData(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        recyclerView.refreshWithPull();
    }

    public void loadData(final int loadType) {
        // Keeps the request handle in requestTasks so onDestroy can cancel it.
        requestTasks[0] = DyjyRequests.loadClassStudyRecords(pageIndex, UserSession.getUsername(), classId, new ResultCallback<ClassStudyRecordListReply>(ClassStudyRecordListReply.class) {
            @Override
            public void onSuccess(Response response, ClassStudyRecordListReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, ClassStudyRecordListReply reply) {
                showData(reply.data, loadType == 0);
                // Paging ends only for a non-empty list that has reached the server's count.
                // Example: 15 records in total with 10 shown moves pageIndex on, while 15 of 15
                // sets no-more.
                if (adapter.getCount() >= reply.count && adapter.getCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Unlike the other class lists, every error code, 204 included, goes to the base
                // error handling before showData is called with null.
                super.onError(code, msg);
                showData(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showData(List<ClassStudyRecordListReply.DataBean> data, boolean refresh) {
        if (adapter == null) {
            // Created on the first reply, success or error, so handleReply can read
            // adapter.getCount() right after showData.
            adapter = new ClassStudyRecordAdapter(mActivity);
            recyclerView.setAdapter(adapter);
        }


        if (refresh) {
            // refresh is true for loadType 0, so setData replaces the rows; otherwise addData
            // appends a load-more page.
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
    }

}
