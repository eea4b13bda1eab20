/*
 * Lists the user's classes page by page in a pull-to-refresh ZRecyclerView and opens
 * GBXXClassActivity for a tapped class. createView wires the refresh and load-more listener before
 * the base class builds the view, and lazyLoad starts the first refresh through refresh().
 * loadPage sends the page, the username and two fixed string arguments, and its callback fills the
 * adapter through setData and then ends paging or moves page forward. The page counter, adapter
 * and request handle are shared between the listener and the callback.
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
 * 班级列表 Fragment
 */
public class ClassListFragment extends ZClickFragment {
    /**
     * Assigned in createView, which must run before lazyLoad or any callback uses it.
     */
    private ZRecyclerView        recyclerView;
    private ClassListDoingAdapter adapter;
    /**
     * Next page to fetch; reset to 1 on refresh.
     */
    private int page = 1;
    /**
     * Slot 0 holds the latest request handle and is overwritten by each loadPage call.
     */
    private String[] requestHandles;

    /**
     * Takes no arguments and sets an empty bundle.
     */
    public static ClassListFragment newInstance() {
        Bundle bundle = new Bundle();
        ClassListFragment fragment = new ClassListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that loadPage has a slot to write into.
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
        // Listener and empty view are in place before the base class continues.
        super.createView(savedInstanceState);
    }

    @Override protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load waits until the base class calls lazyLoad.
        refresh();
    }

    private void refresh() {
        // Goes through onRefresh, so page is reset to 1 before the first request.
        recyclerView.refreshWithPull();//初始执行一次刷新，刷新第一页
    }

    public void loadPage(final int index) {
        // Sends the page, the session username and the two fixed "0" values; index, captured by
        // the callback, picks replace or append.
        requestHandles[0] = GbxxApi.requestClassList(page, UserSession.getUsername(), "0", "0", new ResultCallback(ClassListReply.class) {
            @Override public void onSuccess(Response result, BaseReply reply) {
                handleReply(result, (ClassListReply) reply);
            }

            @Override public void onError(int status_code, String errorMsg) {
                // A 204 skips the base error report but still falls through to setData.
                if (204 == status_code) {//上拉加载，但是没有数据也就是204状态码，不执行加载失败操作
                } else {
                    super.onError(status_code, errorMsg);
                }
                // Null data goes to replaceData on refresh and to addData on load-more.
                setData(null, index == 0);//加载失败只刷新最开始加载失败，其他的不刷新
            }

            @Override public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();//停止(加速)下拉刷新
            }

            public void handleReply(Response result, ClassListReply reply) {
                setData(reply.data, index == 0);
                // Ends paging once the adapter holds at least reply.count classes. For example,
                // with count 25 and pages of 20 and 5, page goes to 2 after the first reply, and
                // the second reply ends paging.
                if (adapter.getDataCount() >= reply.count) {//全部加载完毕
                    recyclerView.showNoMore(true, 20, adapter.getDataList());
                } else {
                    page++;
                }
            }
        });
    }

    public void setData(List<ClassListReply.DataBean> data, boolean isRefresh) {
        // Created on first data, so handleReply can read the adapter count.
        if (adapter == null) {
            adapter = new ClassListDoingAdapter();
            recyclerView.setAdapter(adapter);//在setAdapter之后添加条目点击事件
        }
        // Called on every setData, not only when the adapter is created; the listener starts
        // GBXXClassActivity for the tapped item.
        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<ClassListReply.DataBean>() {
            @Override public void onItemClick(View itemView, int position, ClassListReply.DataBean itemData) {
                Intent intent = new Intent(mActivity, GBXXClassActivity.class);
                // The target activity receives the item's openFlag and classId as extras under
                // these keys.
                intent.putExtra("openFlag", itemData.openFlag);
                intent.putExtra("classId", itemData.classId);//班级id
                startActivity(intent);
            }
        });

        // A refresh replaces the list; load-more appends.
        if (isRefresh) {
            adapter.replaceData(data);
        } else {
            adapter.addData(data);
        }

    }
}
