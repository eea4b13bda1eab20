/*
 * Shows a paged, pull-to-refresh list of exams fetched for the user flag passed in the arguments,
 * and opens an exam's detail screen when a tap lands inside its time window. With flag "0" the
 * toolbar is hidden and loading starts as soon as the view is built. Any other flag shows a
 * toolbar padded for the status bar and waits for lazyLoad. Pull and load-more events both go
 * through loadPage, whose callback feeds showItems and advances the shared page counter. The
 * handle of the latest request is kept so it can be cancelled on destroy.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.dyjy.activity.DYJYExamDetailActivity;
import com.pelvolin.lighthouse.dyjy.adapter.ExamListAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class ExamListFragment extends ZClickFragment implements View.OnClickListener {
    private TextView       backButton;
    private ZRecyclerView  recyclerView;
    private ExamListAdapter adapter;
    private String          userFlag;
    /**
     * One-slot holder for the handle of the most recent list request. Each loadPage call
     * overwrites it, and onDestroy cancels whatever it holds.
     */
    private String[]        pendingRequest = new String[1];
    /**
     * Next page number to request. It is reset to 1 on refresh and increased after each successful
     * load that leaves more items to fetch.
     */
    private int             page           = 1;

    public static ExamListFragment newInstance(String userFlag) {
        Bundle           bundle = new Bundle();
        bundle.putString("userFlag", userFlag);
        ExamListFragment fragment  = new ExamListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before createView, because setupToolbar and the decision on when to refresh
        // both branch on it.
        userFlag = getArguments().getString("userFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears any pull or load-more indicator still showing when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(pendingRequest);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_exam;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setupToolbar();
        backButton = getView(R.id.toolbar_btn_left);
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        backButton.setOnClickListener(this);
        recyclerView.setIsProceeConflict(true);
        this.recyclerView.setEmptyLayout(mActivity, R.layout.view_pullrecycler_empty);
        this.recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from the first page and re-enables load-more, then fetches
                // with loadType 0, which replaces the list.
                page = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                // Load-more fetches the current page with loadType 1, so the results are appended.
                loadPage(1);
            }
        });
        // With flag "0" the list loads right away, since lazyLoad skips that case.
        if ("0".equals(userFlag)) {
            refresh();
        }
        super.createView(savedInstanceState);
    }

    /**
     * 初始化toolbar
     */
    private void setupToolbar() {
        RelativeLayout rl_toolbar       = getView(R.id.rl_toolbar);
        if ("0".equals(userFlag)) {
            rl_toolbar.setVisibility(View.GONE);
        } else {
            int            statuBarHeight   = ScreenUtil.getStatusBarHeight(mActivity);
            rl_toolbar.setPadding(0, statuBarHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = rl_toolbar.getLayoutParams();
            layoutParams.height = statuBarHeight + layoutParams.height;
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        if (!"0".equals(userFlag)) {
            refresh();
        }
    }
    /*------------------------------------------------请求API------------------------------------------------*/

    private void refresh() {
        recyclerView.refreshWithPull();
    }

    public void loadPage(final int loadType) {
        // loadType 0 means replace and anything else means append. The returned handle replaces
        // the previous one in pendingRequest.
        pendingRequest[0] = DyjyRequests.loadExamList(page, userFlag, new ResultCallback<ExamListReply>(ExamListReply.class) {
            @Override
            public void onSuccess(Response response, ExamListReply reply) {
                showItems(reply.data, loadType == 0);
                // Load-more stops once the adapter holds at least the server's total, unless it
                // holds nothing. For example, with a total of 25 and 10 items shown, page moves
                // on, while 25 of 25 sets no-more. An empty result with a total of 0 advances page
                // instead of marking the end.
                if (adapter.getDataCount() >= reply.count && adapter.getDataCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                }
            }

            @Override
            public void onError(int code, String desc) {
                // Code 204 skips the default error handling. showItems still runs with null, so
                // the adapter gets created and receives null in replace or append mode.
                if (code != 204) {
                    super.onError(code, desc);
                }
                showItems(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator whether the request succeeded or failed.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showItems(List<ExamListReply.DataBean> dataBeanList, boolean isRefresh) {
        // The adapter and its click listener are created on the first result, success or error,
        // not when the view is built.
        if (adapter == null) {
            adapter = new ExamListAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ExamListReply.DataBean>() {
                @Override
                public void onItemClick(View v, int position, ExamListReply.DataBean obj) {
                    onExamItemClick(obj);
                }
            });
        }
        if (isRefresh) {
            adapter.setDatas(dataBeanList);
        } else {
            adapter.addDatas(dataBeanList);
        }
    }

    /**
     * 点击Item处理
     */
    private void onExamItemClick(ExamListReply.DataBean item) {
        // State is 2 when examFlag is "2". Otherwise it is 1 from midnight of the start day until
        // 23:59:59 of the end day, 3 from that moment on, and 0 before the start. For example, a
        // tap at noon of the start day gives 1.
        int state = 0;
        long currentTime = System.currentTimeMillis();
        long startTime = DateUtil.setTimeOfDay(item.startTime, 0, 0, 0).getTimeInMillis();
        long endTime = DateUtil.setTimeOfDay(item.endTime, 23, 59, 59).getTimeInMillis();
        if ("2".equals(item.examFlag)) {
            state = 2;
        } else if (currentTime >= startTime && currentTime < endTime) {
            state = 1;
        } else if (currentTime >= endTime) {                    //已过期
            state = 3;
        }

        // Only state 1 opens the detail screen; states 0, 2 and 3 ignore the tap.
        if (state == 1) {
            openExamDetail(item, state);
        }
    }

    /**
     * 跳转到考试详情页
     */
    public void openExamDetail(final ExamListReply.DataBean item, int state) {
        Intent intent = new Intent(mActivity, DYJYExamDetailActivity.class);
        intent.putExtra("id", item.unifiedId);
        intent.putExtra("stateFlag", state);
        intent.putExtra("versionUnifiedUserRel", item.versionUnifiedUserRel);
        // On return, the list reloads when the detail screen reports RESULT_OK, or whenever the
        // item's examFlag is "0" regardless of the result code.
        startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK || "0".equals(item.examFlag)) {
                    recyclerView.refreshWithPull();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the hosting activity outright instead of going through back
        // handling.
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.finish();
                break;
        }
    }
}
