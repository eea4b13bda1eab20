/*
 * Shows a study-hours ranking page by page in a pull-to-refresh ZRecyclerView. onCreate sets the
 * layout and calls readActivityParams, which wires the refresh and load-more listener and starts
 * the first refresh. inflateWithToolbar requests the current page and its callback passes the rows
 * to setData, then either ends paging or moves page forward. The page counter, adapter and single
 * request handle are shared between the listener and the callback.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.TimeRankAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.http.entity.TimeRankReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 学时排行
 */
public class GBXXTimeRankActivity extends ToolbarActivity{
    private ZRecyclerView recyclerView;
    private TimeRankAdapter adapter;
    /**
     * Next page to request; reset to 1 on refresh and incremented only when the list is not yet
     * complete.
     */
    private int page = 1;
    /**
     * One slot for the latest request handle, overwritten by each request and cancelled in
     * onDestroy.
     */
    private String[] requestHandles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_courserank);
        setToolbarTitle("学时排行");
        // Created before readActivityParams, whose first refresh stores a handle here.
        requestHandles = new String[1];
        readActivityParams();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load indicator still running when the activity stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void readActivityParams() {
        recyclerView = (ZRecyclerView) findView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));//设置空视图
        recyclerView.setIsProceeConflict(true);//解决recycleview嵌套滑动冲突的发生
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            //刷新
            @Override
            public void onRefresh() {
                // Reset first, because inflateWithToolbar reads page when building the request.
                page = 1;
                recyclerView.setNoMore(false);//重置加载功能
                inflateWithToolbar(0);//刷新第一页
            }

            //加载
            @Override
            public void onLoadMore() {
                inflateWithToolbar(1);//刷新下一页
            }


        });
        // Loads page 1 through onRefresh, the same path as a manual pull.
        recyclerView.refreshWithPull();//初始执行一次刷新，刷新第一页
    }

    /**
     * Index 0 replaces the list and index 1 appends to it; the value is captured by the callback
     * when the request is sent.
     */
    public void inflateWithToolbar(final int index) {
        requestHandles[0] = GbxxApi.requestTimeRankPage(page, new ResultCallback(TimeRankReply.class) {
            @Override
            public void onSuccess(Response result, BaseReply reply) {
                handleReply(result, (TimeRankReply) reply);
            }

            @Override
            public void onError(int status_code, String errorMsg) {
                // A 204 skips the base error report but still goes on to setData.
                if (204 == status_code) {
                    //上拉加载，但是没有数据也就是204状态码，不执行加载失败操作
                } else {
                    super.onError(status_code, errorMsg);
                }
                // Null data goes to replaceData on refresh and to addData on load-more.
                setData(null, index == 0);//加载失败只刷新最开始加载失败，其他的不刷新
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();//停止(加速)下拉刷新
            }

            public void handleReply(Response result, TimeRankReply reply) {
                setData(reply.data, index == 0);
                // Paging stops once the adapter holds at least reply.count rows. For example, with
                // count 30 and pages of 20 and 10, page becomes 2 after the first reply and stays
                // 2 after the second.
                if (adapter.getDataCount() >= reply.count) {//全部加载完毕
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                }
            }
        });
    }

    public void setData(List<TimeRankReply.DataBean> data, boolean isRefresh) {
        // Adapter is created on first data, so it exists before handleReply reads its count.
        if (adapter == null) {
            adapter = new TimeRankAdapter();
            recyclerView.setAdapter(adapter);
        }

        // A refresh replaces every row; load-more appends.
        if (isRefresh) {
            adapter.replaceData(data);
        } else {
            adapter.addData(data);
        }

    }
}
