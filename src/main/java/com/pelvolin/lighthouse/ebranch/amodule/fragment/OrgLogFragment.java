/*
 * Shows a paged, pull-to-refresh list from BranchApi.fetchBranchSpaceList under a toolbar with a
 * back button, opening a different detail screen for each item type. createView sizes the toolbar
 * for the status bar and wires refresh and load-more to loadLogs, and lazyLoad starts the first
 * refresh. loadLogs tracks pageIndex across pages, and showLogs creates the adapter once, then
 * replaces rows on a refresh and appends them on load-more.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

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
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.activity.AnnouncementDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgLogDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgLogListAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLogListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 组织生活 列表页
 */
public class OrgLogFragment extends ZClickFragment implements View.OnClickListener {
    private TextView backButton;
    private ZRecyclerView recyclerView;
    /**
     * 1-based page number; reset to 1 on refresh and advanced only while the adapter holds fewer
     * items than the server total.
     */
    private int pageIndex = 1;
    private OrgLogListAdapter adapter;
    /**
     * Single slot holding the latest list request, cancelled in onDestroy.
     */
    private String[] requestHandles = new String[1];

    /**
     * Takes no parameters; the arguments bundle is left empty.
     */
    public static OrgLogFragment newInstance() {
        Bundle args = new Bundle();
        OrgLogFragment fragment = new OrgLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more state still running when the fragment stops; recyclerView is
        // only assigned in createView, so this assumes the view was created.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setupToolbar();
        backButton = getView(R.id.toolbar_btn_left);
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        backButton.setOnClickListener(this);
        recyclerView.setIsProceeConflict(true);//处理滑动冲突
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and clears the no-more flag before loadLogs(0)
                // replaces the rows.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadLogs(0);
            }

            @Override
            public void onLoadMore() {
                loadLogs(1);
            }

        });
        super.createView(savedInstanceState);
    }

    private void setupToolbar() {
        RelativeLayout toolbar = getView(R.id.rl_toolbar);
        // The toolbar is padded down by the status bar height and grown by the same amount, so a
        // 48px toolbar under a 24px status bar becomes 72px with its content still 48px tall.
        int barHeight = ScreenUtil.getStatusBarHeight(mActivity);
        toolbar.setPadding(0, barHeight, 0, 0);
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        lp.height += barHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        recyclerView.refreshWithPull();
    }

    public void loadLogs(final int pullMode) {
        // The callback parses the reply as OrgLogListReply and stores the request handle for
        // cancellation.
        requestHandles[0] = BranchApi.fetchBranchSpaceList(pageIndex, new ResultCallback(OrgLogListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply b) {
                handleSuccess(response, (OrgLogListReply) b);
            }

            public void handleSuccess(Response response, OrgLogListReply b) {
                showLogs(b.data, pullMode == 0);
                // Once the adapter holds at least b.count items, the list is marked as having no
                // more pages; otherwise pageIndex moves on for the next load-more.
                if (adapter.getDataCount() >= b.count) {
                    recyclerView.showNoMore(true, 20, adapter.getDatas());
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // On failure the rows are passed as null and pageIndex is left unchanged, so a
                // retry requests the same page.
                showLogs(null, pullMode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, ending the loading indicator either way.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Creates the adapter and its click handler on the first result only; later calls just replace
     * or append rows.
     */
    public void showLogs(List<OrgLogListReply.ListBean> data, boolean setData) {
        if (adapter == null) {
            adapter = new OrgLogListAdapter(mActivity);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<OrgLogListReply.ListBean>() {
                @Override
                public void onItemClick(View v, int pos, OrgLogListReply.ListBean data) {
                    // The type code picks the screen: "3" opens OrgDetailActivity, "4"
                    // OrgLogDetailActivity and "0" AnnouncementDetailActivity, each given
                    // belongTypeId as "id"; any other code only shows a toast.
                    if ("3".equals(data.type)) {//组织生活
                        ActivityStack.startActivityWithString(mActivity, OrgDetailActivity.class, "id", data.belongTypeId);
                    } else if ("4".equals(data.type)) {
                        ActivityStack.startActivityWithString(mActivity, OrgLogDetailActivity.class, "id", data.belongTypeId);
                    } else if ("0".equals(data.type)) {//通知公告
                        ActivityStack.startActivityWithString(mActivity, AnnouncementDetailActivity.class, "id", data.belongTypeId);
                    } else {
                        ToastUtils.show("暂无详情");
                    }
                }
            });
        }
        if (setData) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
