/*
 * Shows a paged exam list loaded with GbxxApi.requestExamList for the userFlag given to
 * newInstance. A pull refresh resets to page 1 and replaces the list, and load-more appends the
 * next page; pageIndex moves forward until the adapter holds reply.count items. When userFlag is
 * "0", the toolbar is hidden and loading starts as soon as the view is created; otherwise it
 * starts in lazyLoad. Tapping an exam opens its detail only while the exam is in progress, and the
 * list reloads when the detail returns. The latest request handle is kept so onDestroy can cancel
 * it.
 */
package com.pelvolin.lighthouse.gbxx.amodule.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXExamDetailActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ExamListAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.Calendar;
import java.util.List;

import okhttp3.Response;

/**
 * 考试列表
 */
public class ExamListFragment extends ZClickFragment implements View.OnClickListener {

    /**
     * Copied from the arguments in onCreate; the value "0" decides toolbar visibility and when
     * loading starts.
     */
    private String   userFlag;
    private TextView       backButton;
    private ZRecyclerView   recyclerView;

    /**
     * One-based number of the next page to request.
     */
    private int            pageIndex   = 1;
    private ExamListAdapter adapter;
    /**
     * A one-slot array, so each load can replace the handle and onDestroy can pass it to
     * cancelRequests.
     */
    private String[]        requestCall = new String[1];

    public static ExamListFragment newInstance(String userFlag) {
        Bundle bundle = new Bundle();
        bundle.putString("userFlag",userFlag);
        ExamListFragment fragment = new ExamListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; a fragment built another way has null arguments
        // here.
        userFlag = getArguments().getString("userFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more spinner still showing when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestCall);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_exam;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setupToolbar();
        backButton = (TextView) getView(R.id.toolbar_btn_left);
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);

        backButton.setOnClickListener(this);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setEmptyLayout(mActivity,R.layout.view_pullrecycler_empty);
        recyclerView.setIsShowNoMore(false);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1 and clears the no-more state so load-more
                // works again.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                loadData(1);
            }
        });

        // With "0" the first load starts here, because lazyLoad skips it for this flag.
        if("0".equals(userFlag)) {
            recyclerView.refreshWithPull();
        }
        super.createView(savedInstanceState);
    }

    /**
     * 设置标题栏
     */
    private void setupToolbar(){
        RelativeLayout rlToolbar = (RelativeLayout) getView(R.id.rl_toolbar);
        if("0".equals(userFlag)) {
            rlToolbar.setVisibility(View.GONE);
        } else {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
            rlToolbar.setPadding(0,statusBarHeight,0,0);
            ViewGroup.LayoutParams layoutParams = rlToolbar.getLayoutParams();
            layoutParams.height += statusBarHeight;
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        if(!"0".equals(userFlag)) {
            recyclerView.refreshWithPull();
        }
    }

    /**
     * mode 为 0 时刷新列表，否则追加到列表
     */
    public void loadData(final int mode) {
        // Keeps the current request so it can be cancelled.
        requestCall[0] = GbxxApi.requestExamList(pageIndex, userFlag,new ResultCallback(ExamListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (ExamListReply) reply);
            }

            public void handleReply(Response response, ExamListReply reply) {
                // Shows the page first so getDataCount includes it. For example, with count 25 and
                // pages of 10, pageIndex goes 1→2→3 and the third page brings the total to 25,
                // which sets no-more. An empty reply with count 0 does not set no-more, because of
                // the non-zero check.
                showList(reply.data,mode == 0);
                if(adapter.getDataCount() >= reply.count && adapter.getDataCount() != 0){
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Code 204 is passed over silently as an empty result; showList still runs, so the
                // adapter gets built and a refresh replaces the list.
                if (code != 204) {
                    super.onError(code, msg);
                }
                showList(null, mode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the spinner once the request finishes.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showList(List<ExamListReply.DataBean> dataList, boolean isLoadRefresh) {
        // The adapter and its click handler are made on the first reply, whether success or error.
        if(adapter==null) {
            adapter = new ExamListAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ExamListReply.DataBean>() {
                @Override
                public void onItemClick(View itemView, int position, ExamListReply.DataBean data) {
                    handleItemClick(data);
                }
            });
        }
        if(isLoadRefresh) {
            adapter.setDatas(dataList);
        } else {
            adapter.addDatas(dataList);
        }
    }

    private void handleItemClick(ExamListReply.DataBean data){
        // Flag 0 covers exams not yet started. Start is set to 00:00:00 of its day and end to
        // 23:59:59 of its day. examFlag "2" sets flag 2 before any date check. For example, with
        // start day 5 and end day 7, noon on day 6 gives 1, day 8 gives 3, and day 4 stays 0. Only
        // flag 1 opens the detail.
        int flag = 0;
        long currentTime = System.currentTimeMillis();
        Calendar startTime = DateUtil.setTimeOfDay(data.startTime, 0, 0, 0);
        long startTimeMillis = startTime.getTimeInMillis();
        Calendar endTime = DateUtil.setTimeOfDay(data.endTime, 23, 59, 59);
        long endTimeMillis = endTime.getTimeInMillis();
        if("2".equals(data.examFlag)) {
            flag = 2;
        } else if(currentTime >= startTimeMillis && currentTime < endTimeMillis) { // 进行中
            flag = 1;
        } else if(currentTime >= endTimeMillis) {       //已结束
            flag = 3;
        }
        switch (flag){
            case 1:         // 进行中
            openDetail(data,flag);
            break;
        }
    }

    public void openDetail(final ExamListReply.DataBean bean, final int stateFlag) {
        Intent intent = new Intent(mActivity, GBXXExamDetailActivity.class);
        // stateFlag is always 1 here, since handleItemClick calls this only for flag 1.
        intent.putExtra("id", bean.unifiedId);
        intent.putExtra("stateFlag", stateFlag);
        startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Reloads if the detail returned OK, or always if the exam's examFlag is "0".
                if (resultCode == Activity.RESULT_OK || "0".equals(bean.examFlag)) {
                    recyclerView.refreshWithPull();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_btn_left:
                // Finishes the activity directly, unlike the tab host, which calls onBackPressed.
                mActivity.finish();
                break;
        }
    }
}
