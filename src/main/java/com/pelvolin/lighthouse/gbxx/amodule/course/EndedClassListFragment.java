/*
 * Shows a paged, pull-to-refresh list of classes from GbxxApi.requestClassList for the current
 * username; tapping a row opens GBXXClassActivity with that row's openFlag and classId. The first
 * load starts in lazyLoad through the recycler's pull refresh. A refresh resets paging and
 * replaces the list, and a load-more appends to it. pageIndex is the state shared by both: it is
 * reset on refresh and advanced only after a successful page that leaves the list short of the
 * server's count.
 */
package com.pelvolin.lighthouse.gbxx.amodule.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXClassActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ClassListDoingAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

/**
 * 已结束课程
 */
public class EndedClassListFragment extends ZClickFragment {

    private ZRecyclerView    recyclerView;
    private ClassListDoingAdapter adapter;
    /**
     * Next page to request, starting at 1. Since it only advances on success, a load-more after an
     * error asks for the same page again.
     */
    private int              pageIndex   = 1;
    /**
     * Holds the string returned by the most recent request.
     */
    private String[]         requestCall = new String[1];

    /**
     * Creates the fragment with an empty arguments bundle; no argument is read back in the shown
     * code.
     */
    public static EndedClassListFragment newInstance() {
        Bundle           args     = new Bundle();
        EndedClassListFragment fragment = new EndedClassListFragment();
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
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        // The inflated empty view is shown when the adapter has no items.
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts paging at 1 and clears the no-more state before
                // loading in replace mode (0).
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                // Append mode (1), using the pageIndex left by the last successful reply.
                loadData(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load goes through the recycler view's pull refresh rather than a direct
        // loadData call.
        refreshData();
    }

    private void refreshData() {
        recyclerView.refreshWithPull();
    }

    /**
     * mode 为 0 时刷新列表，否则追加到列表
     */
    public void loadData(final int mode) {
        // The handle goes into slot 0, so a new request replaces the one held from before; only
        // the latest one is kept.
        requestCall[0] = GbxxApi.requestClassList(pageIndex, UserSession.getUsername(),"1","0",new ResultCallback(ClassListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (ClassListReply) reply);
            }

            public void handleReply(Response response, ClassListReply reply) {
                // mode is captured by this callback, so each reply refreshes or appends according
                // to the call that sent it.
                showList(reply.data,mode == 0);
                // When the adapter already holds at least the server's total count, the list is
                // treated as complete and no more pages are requested; otherwise the next page
                // index is prepared.
                if(adapter.getDataCount() >= reply.count){
                    recyclerView.showNoMore(true,20,adapter.getDatas());
                } else {
                    // For example, with a count of 45 and 20 items held after the first page,
                    // pageIndex moves from 1 to 2.
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A 204 reply is not reported to the user; the list is still refreshed or appended
                // with null, so a refresh with no data shows the empty view.
                if (code != 204) {
                    super.onError(code, msg);
                }
                showList(null, mode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the pull or load-more indicator always
                // stops.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showList(List<ClassListReply.DataBean> dataList, boolean isLoadRefresh) {
        // The adapter is created and attached on the first reply, whether success or error, and
        // stays null until then.
        if(adapter==null) {
            adapter = new ClassListDoingAdapter();
            recyclerView.setAdapter(adapter);
        }
        // The click listener is set again on every call, replacing the earlier one with an
        // equivalent.
        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<ClassListReply.DataBean>() {
            @Override
            public void onItemClick(View itemView, int position, ClassListReply.DataBean data) {
                Intent intent = new Intent(mActivity, GBXXClassActivity.class);
                intent.putExtra("openFlag", data.openFlag);
                intent.putExtra("classId", data.classId);
                startActivity(intent);
            }
        });
        // A refresh replaces the adapter's data with this page, while load-more keeps the rows
        // already shown and adds the page after them.
        if(isLoadRefresh){
            adapter.setDatas(dataList);
        }else{
            adapter.addDatas(dataList);
        }
    }
}
