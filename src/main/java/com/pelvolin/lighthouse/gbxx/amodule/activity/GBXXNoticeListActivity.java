/*
 * Shows notice entries page by page in a pull-to-refresh ZRecyclerView and opens a detail screen
 * for a tapped entry. onCreate sets the layout and calls readActivityParams, which wires the
 * refresh and load-more listener and starts the first refresh. Each pull calls inflateWithToolbar,
 * whose callback feeds setData and moves the shared page counter forward. The listener and the
 * callback share page, adapter and the single request handle, so a refresh must reset page before
 * the request is built.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.NoticeListAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class GBXXNoticeListActivity extends ToolbarActivity {
    /**
     * Next page to request; reset to 1 on refresh and incremented only after a successful reply
     * that leaves items still to load.
     */
    private int              page = 1;//页码
    /**
     * One slot holding the latest request handle; each new request overwrites it, so onDestroy can
     * cancel only the most recent one.
     */
    private String[] requestHandles;
    private ZRecyclerView    recyclerView;
    private NoticeListAdapter adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcementlist);
        setToolbarTitle("通知公告");
        // Must exist before readActivityParams, because the refresh started there writes into slot
        // 0.
        requestHandles = new String[1];
        readActivityParams();
    }

    @Override public void onStop() {
        super.onStop();
        // Stops any running pull or load indicator when the screen stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void readActivityParams() {
        recyclerView = (ZRecyclerView) findView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));//设置空视图
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            //刷新
            @Override public void onRefresh() {
                // Reset before the request is built, since inflateWithToolbar reads page when it
                // issues the call.
                page = 1;
                recyclerView.setNoMore(false);//重置加载功能
                inflateWithToolbar(0);//刷新第一页
            }

            //加载
            @Override public void onLoadMore() {
                // Index 1 makes setData append; page already points at the next unread page.
                inflateWithToolbar(1);//刷新下一页
            }


        });
        // Fetches page 1 through onRefresh, the same path as a manual pull.
        recyclerView.refreshWithPull();//初始执行一次刷新，刷新第一页
    }

    /**
     * Index 0 means refresh (replace the list) and any other value means load-more (append); the
     * callback captures index, so this choice is fixed when the request is sent.
     */
    public void inflateWithToolbar(final int index) {
        requestHandles[0] = GbxxApi.requestNoticeListPage(page,
                new ResultCallback(NoticeListReply.class) {
                    @Override public void onSuccess(Response result, BaseReply reply) {
                        handleReply(result, (NoticeListReply) reply);
                    }

                    @Override public void onError(int status_code, String errorMsg) {
                        // A 204 skips the base error handling, so no failure is reported, but it
                        // still reaches setData below.
                        if (204 == status_code) {
                            //上拉加载，但是没有数据也就是204状态码，不执行加载失败操作
                        } else {
                            super.onError(status_code, errorMsg);
                        }
                        // Passes null data, to replaceData on refresh and to addData on load-more,
                        // so the result depends on how the adapter treats null.
                        setData(null, index == 0);//加载失败只刷新最开始加载失败，其他的不刷新
                    }

                    @Override public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();//停止(加速)下拉刷新
                    }

                    public void handleReply(Response result, NoticeListReply reply) {
                        setData(reply.data, index == 0);
                        // For example, if reply.count is 45 and pages bring 20, 20 and 5 items,
                        // the adapter holds 20 and then 40 (page goes to 2, then 3), and 45 after
                        // the third page ends paging.
                        if (adapter.getDataCount() >= reply.count) {//全部加载完毕
                            recyclerView.showNoMore(true, 20, adapter.getDataList());
                        } else {
                            page++;
                        }
                    }
                });
    }

    public void setData(List<NoticeListReply.ListBean> data, boolean isRefresh) {
        // Adapter is created on the first reply or error, and handleReply reads it only after
        // setData has run.
        if (adapter == null) {
            adapter = new NoticeListAdapter();
            recyclerView.setAdapter(adapter);//在setAdapter之后添加条目点击事件
            // Attached once along with the adapter; a tap passes the item's announcementId under
            // the key "id" to GBXXNoticeDetailActivity.
            adapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<NoticeListReply.ListBean>() {
                @Override public void onItemClick(View itemView, int position, NoticeListReply.ListBean itemData) {
                    ActivityStack.startActivityWithString(activity, GBXXNoticeDetailActivity.class, "id", itemData.announcementId);
                }
            });
        }
        // A refresh replaces everything shown; load-more appends after the existing items.
        if (isRefresh) {
            adapter.replaceData(data);
        } else {
            adapter.addData(data);
        }
    }
}
