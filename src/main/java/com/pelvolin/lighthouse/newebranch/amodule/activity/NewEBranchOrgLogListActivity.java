/*
 * Shows the branch log as a paged, pull-to-refresh list and opens a detail screen that matches
 * each item's type. onCreate pads the toolbar for the status bar, wires the back button and the
 * pull listener, and then triggers a refresh. Each fetch asks for the current page. displayList
 * creates the adapter on first use, then replaces its contents on refresh or appends to them on
 * load-more. The page counter moves forward only while fewer items are loaded than the server's
 * total. onFinished closes the pull indicator whether the request succeeds or fails, and onDestroy
 * cancels the latest request.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.OrgLogAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLogListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 支部日志-列表
 */
@ActivityParam(isShowToolBar = false)
public class NewEBranchOrgLogListActivity extends ToolbarActivity implements View.OnClickListener{
    private OrgLogAdapter adapter;
    private ZRecyclerView   recyclerView;

    /**
     * The next page number to request: it starts at 1, is reset to 1 on every refresh, and goes up
     * by one after each page that leaves the list short of the server total.
     */
    private int page = 1;
    private TextView backButton;
    /**
     * Holds only the most recent request key, because each fetch overwrites it; that is the
     * request onDestroy cancels.
     */
    private String[] requestTasks = new String[1];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ebranch_orgstudy);
        readActivityParams();
        backButton=(TextView)getView(R.id.toolbar_btn_left);
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        backButton.setOnClickListener(this);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setEmptyLayout(this, R.layout.view_pullrecycler_empty);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            public void onRefresh() {
                // Resetting the page and clearing the no-more state before fetching makes a pull
                // start again from the first page, even after the end of the list was reached.
                page = 1;
                recyclerView.setNoMore(false);
                inflateWithToolbar(0);
            }

            public void onLoadMore() {
                // loadType 1 makes displayList append this page instead of replacing the list.
                inflateWithToolbar(1);
            }
        });
        // Starts the first load through onRefresh, so page 1 is fetched with loadType 0.
        recyclerView.refreshWithPull();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more indicator still showing when the screen stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTasks);
        super.onDestroy();
    }

    private void readActivityParams() {
        RelativeLayout rl_Con = (RelativeLayout) getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        // The toolbar is pushed below the status bar by top padding, and the same amount is added
        // to its height so its content area keeps its size. For example, with a 60px status bar, a
        // 150px toolbar becomes 210px with 60px of top padding.
        rl_Con.setPadding(0, statusBarHeight, 0, 0);

        ViewGroup.LayoutParams layoutParams = rl_Con.getLayoutParams();
        layoutParams.height =statusBarHeight+layoutParams.height;

    }

    /**
     * loadType 0 replaces the adapter's data and any other value appends to it; the page requested
     * is the current value of the page field.
     */
    public void inflateWithToolbar( final int loadType) {
        requestTasks[0] = EBranchApi.getBranchSpaceInfoList(page, new ResultCallback(OrgLogListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                OrgLogListReply reply = (OrgLogListReply) r;
                handleReply(response, reply);
            }

            public void handleReply(Response response, OrgLogListReply reply) {
                displayList(reply.data, loadType == 0);
                // Once the adapter's getDataCount() reaches the server total, load-more is closed and
                // page stops advancing. Otherwise the next call fetches page + 1.
                if (NewEBranchOrgLogListActivity.this.adapter.getDataCount() >= reply.count) {
                    NewEBranchOrgLogListActivity.this.recyclerView.showNoMore(true, 20, NewEBranchOrgLogListActivity.this.adapter.getDatas());
                }else{
                    page++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Passing null still makes displayList create and attach the adapter when the
                // request fails.
                displayList(null, loadType == 0);
            }

            // Runs after success or error, so the recycler's setPullLoadMoreCompleted() is always
            // called when a request ends.
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    /**
     * The adapter and its click listener are created once, on the first reply or error, and reused
     * for every later page.
     */
    public void displayList(List<OrgLogListReply.ListBean> data, boolean isRefresh) {
        if (adapter == null) {
            adapter = new OrgLogAdapter(activity);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<OrgLogListReply.ListBean>() {
                @Override
                public void onItemClick(View view, int position, OrgLogListReply.ListBean bean) {
                    // The item's type string picks the target screen. "0" and "5" both open the
                    // announcement detail with a Bundle under "data", and differ only in the
                    // "type" they pass ("1" versus "0"). "3" and "6" use explicit intents with
                    // actionAllowed set to false. "4" opens the log detail and "7" the study
                    // detail, both passing only the id. Any other type, including null, shows a
                    // toast.
                    if ("0".equals(bean.type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.belongTypeId);
                        bundle.putString("type", "1");
                        ActivityStack.startActivityWithBundle(NewEBranchOrgLogListActivity.this.activity, NewEBranchAnnouncementDetailActivity.class, "data", bundle);
                    } else if ("3".equals(bean.type)) {
                        Intent intent = new Intent();
                        intent.setClass(NewEBranchOrgLogListActivity.this.activity, NewEBranchOrgDetailActivity.class);
                        intent.putExtra("id", bean.belongTypeId);
                        intent.putExtra("type", "组织生活详情");
                        intent.putExtra("actionAllowed",false);
                        startActivity(intent);
                    } else if ("4".equals(bean.type)) {
                        ActivityStack.startActivityWithString(NewEBranchOrgLogListActivity.this.activity, NewEBranchOrgLogDetailActivity.class, "id", bean.belongTypeId);
                    } else if ("5".equals(bean.type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.belongTypeId);
                        bundle.putString("type", "0");
                        ActivityStack.startActivityWithBundle(NewEBranchOrgLogListActivity.this.activity, NewEBranchAnnouncementDetailActivity.class, "data", bundle);
                    } else if ("6".equals(bean.type)) {
                        Intent intent = new Intent();
                        intent.setClass(NewEBranchOrgLogListActivity.this.activity, NewEBranchServiceDetailActivity.class);
                        intent.putExtra("id", bean.belongTypeId);
                        intent.putExtra("type", "服务活动详情");
                        intent.putExtra("actionAllowed",false);
                        startActivity(intent);
                    } else if ("7".equals(bean.type)) {
                        ActivityStack.startActivityWithString(NewEBranchOrgLogListActivity.this.activity, NewEbranchStudyDetailsActivity.class, "id", bean.belongTypeId);

                    } else {
                        ToastUtils.show("暂无详情");

                    }
                }
            });
        }

        // setDatas() replaces the contents on refresh; addDatas() appends the next page.
        if (isRefresh) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }
    }

    @Override
    public void onClick(View v){
        // Only the toolbar's left button is handled; clicks on any other view are ignored.
        switch (v.getId()){
            case R.id.toolbar_btn_left:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
