/*
 * Shows one class's study records page by page in a pull-to-refresh ZRecyclerView. newInstance
 * stores the class id in the arguments and onCreate reads it back; createView wires the refresh
 * and load-more listener, and lazyLoad starts the first refresh. loadPage sends page, username and
 * classId, and its callback fills the adapter through setData and moves the shared page counter
 * forward. onStop ends the loading indicator and onDestroy cancels the latest request.
 */
package com.pelvolin.lighthouse.gbxx.amodule.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ClassStudyRecordAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 班级学习记录 Fragment
 */
public class ClassLearnRecordFragment extends ZClickFragment {
    /**
     * Read from the arguments in onCreate and sent with every page request.
     */
    private String                     classId;
    private ZRecyclerView              recyclerView;
    private ClassStudyRecordAdapter adapter;
    /**
     * Next page to fetch; reset to 1 on refresh and incremented while items remain.
     */
    private int                        page = 1;
    /**
     * Slot 0 holds the latest request handle; each loadPage call overwrites it.
     */
    private String[] requestHandles;

    /**
     * Stores the class id under "classId", the key onCreate reads.
     */
    public static ClassLearnRecordFragment newInstance(String classId) {
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        ClassLearnRecordFragment fragment = new ClassLearnRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is set only by newInstance, so the fragment must be created through it.
        classId = getArguments().getString("classId");
        requestHandles = new String[1];
    }

    @Override public void onStop() {
        super.onStop();
        // Stops any running pull or load indicator when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override public void onDestroy() {
        // Cancels the request in slot 0 before base teardown.
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    @Override protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_learn_record;
    }

    @Override protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));//设置空视图
        recyclerView.setIsProceeConflict(true);//解决recycleview嵌套滑动冲突的发生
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
        // The listener is set before the base class finishes building the view.
        super.createView(savedInstanceState);
    }

    @Override protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first page is loaded through onRefresh once the base class calls lazyLoad.
        recyclerView.refreshWithPull();//初始执行一次刷新，刷新第一页
    }

    public void loadPage(final int index) {
        // index, captured by the callback, decides whether setData replaces or appends.
        requestHandles[0] = GbxxApi.requestClassStudyRecordList(page, UserSession.getUsername(), classId, new ResultCallback(ClassStudyRecordListReply.class) {
            @Override public void onSuccess(Response result, BaseReply reply) {
                handleReply(result, (ClassStudyRecordListReply) reply);
            }

            @Override public void onError(int status_code, String errorMsg) {
                // Every error code, 204 included, goes to the base handler before setData runs.
                super.onError(status_code, errorMsg);
                // Null data goes to replaceData on refresh and to addData on load-more.
                setData(null, index == 0);//加载失败只刷新最开始加载失败，其他的不刷新
            }

            @Override public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();//停止(加速)下拉刷新
            }

            public void handleReply(Response result, ClassStudyRecordListReply reply) {
                setData(reply.data, index == 0);
                // Both conditions must hold to end paging. For example, with count 12 and pages of
                // 10 and 2 rows, page goes to 2 after the first reply and paging ends after the
                // second; with count 0 and no rows the count check fails, so page still advances.
                if (adapter.getDataCount() >= reply.count && adapter.getDataCount() != 0) {//全部加载完毕
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                }
            }
        });
    }

    public void setData(List<ClassStudyRecordListReply.DataBean> data, boolean isRefresh) {
        if (adapter == null) {
            // The adapter takes the host activity and is created only on first data, before
            // handleReply reads its count.
            adapter = new ClassStudyRecordAdapter(mActivity);
            recyclerView.setAdapter(adapter);
        }

        // A refresh replaces all rows; load-more appends.
        if (isRefresh) {
            adapter.replaceData(data);
        } else {
            adapter.addData(data);
        }
    }
}
