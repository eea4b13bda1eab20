/*
 * Lists, page by page, the classes the current user has applied to join, in a pull-to-refresh
 * ZRecyclerView. createView wires the refresh and load-more listener before the base class builds
 * the view, and lazyLoad starts the first refresh. loadPage sends the page number and the session
 * username, and its callback feeds setData, then ends paging or moves page forward. The page
 * counter, adapter and request handle are shared by the listener and the callback.
 */
package com.pelvolin.lighthouse.gbxx.amodule.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ApplyToJoinClassAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 申请加入的班级 Fragment
 */
public class ApplyClassListFragment extends ZClickFragment {
    /**
     * Assigned in createView; lazyLoad and the callbacks rely on it being set first.
     */
    private ZRecyclerView           recyclerView;
    private ApplyToJoinClassAdapter adapter;
    /**
     * Next page to fetch; reset to 1 on refresh and incremented while items remain.
     */
    private int                     page = 1;
    /**
     * Holds the latest request handle in slot 0; each request overwrites it.
     */
    private String[] requestHandles;

    /**
     * Takes no arguments and sets an empty bundle.
     */
    public static ApplyClassListFragment newInstance() {
        Bundle bundle = new Bundle();
        ApplyClassListFragment fragment = new ApplyClassListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before createView and lazyLoad can trigger loadPage, which writes
        // slot 0.
        requestHandles = new String[1];
    }

    @Override protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_list_doing;
    }

    @Override protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));//设置空视图
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            //刷新
            @Override public void onRefresh() {
                page = 1;
                recyclerView.setNoMore(false);//重置加载功能
                loadPage(0);//刷新第一页
            }

            //加载
            @Override public void onLoadMore() {
                loadPage(1);//刷新下一页
            }


        });
        // The listener is set before super.createView, so it is already in place when the base
        // class continues.
        super.createView(savedInstanceState);
    }

    @Override protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first page is requested only when the base class calls lazyLoad.
        refresh();
    }

    private void refresh() {
        recyclerView.refreshWithPull();//初始执行一次刷新，刷新第一页
    }

    public void loadPage(final int index) {
        // Sends the current page and the logged-in username; index decides replace or append when
        // the reply arrives.
        requestHandles[0] = GbxxApi.requestClassApplyList(page, UserSession.getUsername(),
                new ResultCallback(ApplyToJoinClassListReply.class) {
                    @Override
                    public void onSuccess(Response result, BaseReply reply) {
                        handleReply(result, (ApplyToJoinClassListReply) reply);
                    }

                    @Override
                    public void onError(int status_code, String errorMsg) {
                        // A 204 is not reported as a failure, but setData still runs with null.
                        if (204 == status_code) {
                            //上拉加载，但是没有数据也就是204状态码，不执行加载失败操作
                        } else {
                            super.onError(status_code, errorMsg);
                        }
                        // Null goes to replaceData on refresh and to addData on load-more.
                        setData(null, index == 0);//加载失败只刷新最开始加载失败，其他的不刷新
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();//停止(加速)下拉刷新
                    }

                    public void handleReply(Response result, ApplyToJoinClassListReply reply) {
                        setData(reply.data, index == 0);
                        // Ends paging once the adapter holds at least reply.count items; otherwise
                        // page moves to the next one, e.g. from 1 to 2 after a first page that
                        // holds fewer items than count.
                        if (adapter.getDataCount() >= reply.count) {//全部加载完毕
                            recyclerView.showNoMore(true, 20, adapter.getDataList());
                        } else {
                            page++;
                        }
                    }
                });

    }

    public void setData(List<ApplyToJoinClassListReply.DataBean> data, boolean isRefresh) {
        // Created on first data, before handleReply reads the adapter count.
        if (adapter == null) {
            adapter = new ApplyToJoinClassAdapter();
            recyclerView.setAdapter(adapter);
        }
        // A refresh replaces the list; load-more appends.
        if (isRefresh) {
            adapter.replaceData(data);
        } else {
            adapter.addData(data);
        }
    }
}
