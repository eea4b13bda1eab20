/*
 * Shows a paged, pull-to-refresh list of classes the signed-in user can apply to join. Loading
 * starts when the fragment is lazily shown, which triggers the list's pull-refresh. Its listener
 * resets pageIndex to 1 and calls loadData(0), while scrolling to the end calls loadData(1) for
 * the next page. Each reply goes through showData, which creates the adapter on first use and then
 * replaces or appends rows. After that, handleReply either advances pageIndex or shows the no-more
 * footer.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.dyjy.adapter.ApplyToJoinClassAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * desc : 待申请的班级列表
 */

public class ApplyClassListFragment extends ZClickFragment {


    private ZRecyclerView            recyclerView;
    private ApplyToJoinClassAdapter  adapter;
    /**
     * Page number sent with the next request. It is 1-based, reset to 1 on refresh, and increased
     * only after a page that leaves the list short of the server's total.
     */
    private int                      pageIndex    = 1;
    /**
     * Holds the handle of the latest request; each call to loadData overwrites it.
     */
    private String[]                 requestTasks = new String[1];

    public static ApplyClassListFragment newInstance() {
        Bundle              args = new Bundle();
        ApplyClassListFragment fragment = new ApplyClassListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_list_doing;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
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
        refresh();
    }

    private void refresh() {
        recyclerView.refreshWithPull();
    }

    /**
     * loadType 0 means refresh, where the rows replace the list. Any other value means load more,
     * where the rows are appended.
     */
    public void loadData(final int loadType) {
        requestTasks[0] = DyjyRequests.loadApplyToJoinClassList(pageIndex, UserSession.getUsername(), new ResultCallback<ApplyToJoinClassListReply>(ApplyToJoinClassListReply.class) {
            @Override
            public void onSuccess(Response response, ApplyToJoinClassListReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, ApplyToJoinClassListReply reply) {
                showData(reply.data, loadType == 0);
                // showData has already run, so the adapter exists here. Example with a total count
                // of 25 and pages of 10 rows: after page 1 the list holds 10, so pageIndex becomes
                // 2; after page 3 it holds 25 and the no-more footer appears. A count of 0 with no
                // rows also shows the footer at once.
                if (adapter.getCount() >= reply.count) {
                    recyclerView.showNoMore(true, 20, adapter.getData());
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (code != 204)//204直接展示没有数据
                {
                    super.onError(code, msg);
                }
                showData(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showData(List<ApplyToJoinClassListReply.DataBean> data, boolean refresh) {
        if (adapter == null) {
            adapter = new ApplyToJoinClassAdapter();
            recyclerView.setAdapter(adapter);
        }


        if (refresh) {
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
    }
}
