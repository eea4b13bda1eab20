/*
 * Shows a paged list of exams for the current user's branch in a pull-to-refresh list. The
 * userFlag argument picks the mode: with "0" the toolbar is hidden and loading starts as soon as
 * the view is built; otherwise the toolbar is moved below the status bar and loading waits for
 * lazyLoad. Refresh and load-more both go through loadPage, which sends the pageNo field and has
 * showExams replace or append rows, and pageNo advances only while rows remain. A tapped exam
 * opens its detail screen only when its status is 1, and a successful return from that screen
 * refreshes the list.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchExamDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.ExamListAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * desc   : 考试列表
 */
public class ExamListFragment extends ZClickFragment implements View.OnClickListener {

    public static ExamListFragment newInstance(String fromUserInfo) {
        Bundle arguments = new Bundle();
        arguments.putString("userFlag", fromUserInfo);
        ExamListFragment fragment = new ExamListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private ZRecyclerView   recyclerView;
    private ExamListAdapter examAdapter;
    private TextView backButton;

    private String userFlag;
    /**
     * Holds the one request handle so onDestroy can cancel it; each new loadPage call overwrites
     * the previous handle.
     */
    private String[] requestHandles = new String[1];
    /**
     * One-based page number sent to the server; reset to 1 on refresh and raised only after a page
     * that leaves rows still to fetch.
     */
    private int pageNo = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userFlag = getArguments().getString("userFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the pull or load-more state of the list when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_online_exam;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // setupToolbar reads userFlag, which onCreate has already set from the arguments.
        setupToolbar();
        backButton = getView(R.id.toolbar_btn_left);
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        backButton.setOnClickListener(this);

        recyclerView.setIsProceeConflict(true);
        recyclerView.setEmptyLayout(mActivity, R.layout.view_pullrecycler_empty);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });

        // The first load starts here only in the hidden-toolbar mode; lazyLoad tests the opposite
        // condition, so only one of the two places starts it.
        if("0".equals(userFlag)){
            recyclerView.refreshWithPull();
        }
        super.createView(savedInstanceState);
    }

    private void setupToolbar() {
        RelativeLayout toolbar = getView(R.id.rl_toolbar);
        if ("0".equals(userFlag)) {
            toolbar.setVisibility(View.GONE);
        } else {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
            toolbar.setPadding(0, statusBarHeight ,0 ,0);

            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            // The height is raised by the same amount as the top padding, so the toolbar's own
            // content keeps its size.
            params.height+=statusBarHeight;
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        if (!"0".equals(userFlag)) {
            recyclerView.refreshWithPull();
        }
    }

    /**
     * page is a mode, not a number: 0 means refresh and replaces the rows, 1 means load more and
     * appends them. The number sent is always the pageNo field, with ten rows per page.
     */
    public void loadPage(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("branchId", UserSession.getOrgId());
        params.put("userId", UserSession.getUsername());
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(10));
        String url = "https://branch.portal.example/native/app/exam/list";
        requestHandles[0] = HttpHeaderUtil.postJson(url, params, new ResultCallback<ExamListReply>(ExamListReply.class) {
            @Override
            public void onSuccess(Response response, ExamListReply reply) {
                showExams(reply.data, page == 0);
                // No-more is set once the adapter holds at least count rows and at least one row.
                // With count 25: after the first page there are 10 rows and pageNo becomes 2,
                // after the second 20 and pageNo becomes 3, after the third 25, so no-more is set
                // and pageNo stays 3. An empty result leaves no-more unset and still raises
                // pageNo.
                if (examAdapter.getDataCount() >= reply.count && examAdapter.getDataCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    pageNo++;
                }
            }

            @Override
            public void onError(int code, String error) {
                // Code 204 skips the base error handling. Every error still passes null rows to
                // showExams in the same refresh or append mode.
                if (code != 204) {
                    super.onError(code, error);
                }
                showExams(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull or load-more state when the request finishes.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showExams( List<ExamListReply.DataBean> exams, boolean isRefresh) {
        // The adapter is built on the first result and attached then. Both the exam button inside
        // a row and a tap on the whole row lead to handleExamClick.
        if (examAdapter == null) {
            examAdapter = new ExamListAdapter(this);
            recyclerView.setAdapter(examAdapter);

            examAdapter.setListener(new ExamListAdapter.OnExamClickListener() {
                @Override
                public void onExamClick(ExamListReply.DataBean bean) {
                    handleExamClick(bean);
                }
            });
            examAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ExamListReply.DataBean>() {
                @Override
                public void onItemClick(View itemView, int viewtype, ExamListReply.DataBean item) {
                    handleExamClick(item);
                }
            });
        }

        if (isRefresh) {
            examAdapter.setDatas(exams);
        } else {
            examAdapter.addDatas(exams);
        }
    }

    private void handleExamClick(ExamListReply.DataBean bean){
        int statusType = 0;
        try {
            // A missing status counts as 0, and only status 1 opens the exam. A status that is not
            // a number is caught and printed, so that tap does nothing.
            statusType = Integer.valueOf(TextUtils.isEmpty(bean.status) ? "0" : bean.status);
            if (statusType == 1){
                openExam(bean, statusType);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * From handleExamClick, stateFlag is always 1. The detail screen gets the exam id, its length
     * and a single space under versionUnifiedUserRel; coming back with RESULT_OK starts a pull
     * refresh of the list.
     */
    public void openExam(ExamListReply.DataBean bean, int stateFlag) {
        Intent intent = new Intent(mActivity, NewEBranchExamDetailActivity.class);
        intent.putExtra("id", bean.examId);
        intent.putExtra("stateFlag", stateFlag);
        intent.putExtra("examLength", bean.examLength);
        intent.putExtra("versionUnifiedUserRel", " ");
        startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    recyclerView.refreshWithPull();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_btn_left:
                mActivity.finish();
                break;
        }
    }
}
