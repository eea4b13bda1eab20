/*
 * Shows the current user's study archive: total hours, finished and in-progress course counts, and
 * a progress ring, all from one request per load. Data loads on lazyLoad, on a pull through h_,
 * and whenever either resource list screen returns RESULT_OK; each path ends in loadArchives,
 * whose onFinished clears the spinner. A bind row is shown or hidden from a flag stored with
 * SpUtil and stays hidden after a successful bind. Toolbar and row clicks are handled by the
 * @ZClick methods.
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

import com.pelvolin.frame.app.ActivityResultHelper.ActivityResultCallback;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.widget.CircleChart;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXArchivesResourcesActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXBindOldUserActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMyExamListActivity;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesMainReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.ZKeyValueView;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import okhttp3.Response;

/**
 * The fragment itself is registered as the refresh listener, so its h_ runs on a pull.
 */
public class PersonalArchivesFragment extends ZClickFragment implements com.zcolin.gui.zrecyclerview.swiperefreshlayout.b.a {
    private CircleChart         progressChart;//完成进度
    private ZKeyValueView       bindView;
    private ZSwipeRefreshLayout refreshLayout;
    private TextView            totalLessonView;     //总学时
    private TextView            doneLessonView;      //已完成
    private TextView            doingLessonView;     //未完成
    private TextView            yearView;
    /**
     * Single slot for the archive request id so onDestroy can cancel it; each load overwrites it.
     */
    private String[]            requestIds = new String[1];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static PersonalArchivesFragment newInstance() {
        Bundle bundle = new Bundle();
        PersonalArchivesFragment fragment = new PersonalArchivesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_personal_archives_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        refreshLayout = getView(R.id.zswipe_view);
        yearView = getView(R.id.tv_time);
        progressChart = getView(R.id.chart);
        totalLessonView = getView(R.id.tv_total_lesson);
        doingLessonView = getView(R.id.tv_doing_lesson);
        doneLessonView = getView(R.id.tv_done_lesson);
        bindView = getView(R.id.zkv_bind);
        // The row shows only for stored flags "0" or "2"; a missing value (the null default) or
        // any other value, including the "1" written after binding, hides it.
        String bindFlag = SpUtil.getString("gbxx_bindflag", null);
        bindView.setVisibility("0".equals(bindFlag) || "2".equals(bindFlag) ? View.VISIBLE : View.GONE);
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, GBXXBindOldUserActivity.class);
                startActivityWithCallback(intent, new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // Needs both RESULT_OK and an issuccess extra of true; storing "1" keeps
                        // the row hidden the next time createView reads the flag.
                        if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("issuccess", false)) {
                            SpUtil.putString("gbxx_bindflag", "1");
                            bindView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        initToolbar();
        refreshLayout.setOnRefreshListener(this);
        super.createView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestIds);
        super.onDestroy();
    }

    /**
     * Adds the status bar height to the toolbar's top padding and its height, so a 24 px status
     * bar over a 48 px toolbar gives 72 px.
     */
    private void initToolbar() {
        RelativeLayout layout = (RelativeLayout) getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        layout.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = layoutParams.height + statusBarHeight;
    }

    /**
     * The first data load happens here, through refreshData, rather than in createView.
     */
    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        refreshData();
    }

    private void loadArchives() {
        requestIds[0] = GbxxApi.requestCourseDetail(UserSession.getUsername(), new ResultCallback<PersonalArchivesMainReply>(PersonalArchivesMainReply.class) {
            @Override
            public void onSuccess(Response call, final PersonalArchivesMainReply reply) {
                // The year label uses the device's current year, not a value taken from the reply.
                yearView.setText("年份：" + DateUtil.currentYear());
                totalLessonView.setText("" + reply.totalHours);
                doneLessonView.setText("" + reply.studiedCourse);
                doingLessonView.setText("" + reply.studingCourse);
                // The zero check avoids 0/0, which gives NaN in float division; otherwise the ring
                // shows the finished share as a percentage, so 3 finished and 1 in progress give 3
                // / 4.0 * 100 = 75.
                if (reply.studiedCourse + reply.studingCourse == 0) {
                    progressChart.setProgressWithAnimation(0f);
                } else {
                    progressChart.setProgressWithAnimation(reply.studiedCourse / (float) (reply.studiedCourse + reply.studingCourse) * 100);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the spinner however the load was started: refreshData, a pull, or a
                // returning resource screen.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 刷新档案数据
     */
    private void refreshData() {
        // The spinner call is posted to the view's queue, while the request itself starts at once.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        loadArchives();
    }

    @ZClick(R.id.toolbar_btn_left)
    private void clickBack(View v) {
        mActivity.finish();
    }

    @ZClick(R.id.rl_1)
    private void clickStudying(View v) {
        Intent intent = new Intent(mActivity, GBXXArchivesResourcesActivity.class);
        // Opens the resource list with studyStatus "0"; a RESULT_OK return reloads the archive
        // with the spinner shown.
        intent.putExtra("studyStatus", "0");
        startActivityWithCallback(intent, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    refreshData();
                }
            }
        });
    }

    @ZClick(R.id.rl_2)
    private void clickFinished(View v) {
        Intent intent = new Intent(mActivity, GBXXArchivesResourcesActivity.class);
        // Same flow as clickStudying, but with studyStatus "1".
        intent.putExtra("studyStatus", "1");
        startActivityWithCallback(intent, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    refreshData();
                }
            }
        });
    }

    @ZClick(R.id.tv_exam_text)
    private void clickExam(View v) {
        ActivityStack.startActivity(mActivity, GBXXMyExamListActivity.class);
    }

    @Override
    public void h_() {
        loadArchives();
    }
}
