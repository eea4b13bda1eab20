/*
 * Shows one user's study record for a selected year: total hours, counts of studied and
 * in-progress courses, and a circular chart of the studied share, requested with the current user
 * name. The first load comes from lazyLoad. Pull-to-refresh, picking a year in the popup, and a
 * RESULT_OK return from the collect or download screens all reload it. refreshData turns the
 * spinner on and loadArchives turns it off when its request finishes. The selected year lives in
 * the year field, starting at the current year, and the single request handle is kept so onDestroy
 * can cancel it.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.widget.CircleChart;
import com.pelvolin.lighthouse.dyjy.activity.DYJYArchivesResourcesActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMyCommentActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMyExamListActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DataRecyclerAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.entity.ExamCounter;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesMainReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.ZKeyValueView;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 档案
 */
public class PersonalArchivesFragment extends ZClickFragment implements DataRecyclerAdapter.ItemClickListener, com.zcolin.gui.zrecyclerview.swiperefreshlayout.b.a {
    /**
     * Overlay shown while the year popup is open and hidden again by the popup's dismiss listener.
     */
    private FrameLayout         maskLayout;
    private ZSwipeRefreshLayout refreshLayout;
    private TextView yearView;//选择年份

    private View        dividerView;
    private CircleChart progressChart;
    private TextView    totalLessonsView, doingLessonsView, doneLessonsView;
    private ZKeyValueView bindView;

    private RecyclerView        yearRecycler;//年份选择列表
    private PopupWindow         yearPopup;
    private DataRecyclerAdapter yearAdapter;

    /**
     * Year whose archives are shown. It is set to the current year in createView and replaced by
     * onItemClick.
     */
    private int  year;
    private String[] requests = new String[1];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static PersonalArchivesFragment newInstance() {
        Bundle                   args     = new Bundle();
        PersonalArchivesFragment fragment = new PersonalArchivesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_personal_archives_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        maskLayout = getView(R.id.fl_bg);
        refreshLayout = getView(R.id.zswipe_view);
        yearView = getView(R.id.tv_time);
        dividerView = getView(R.id.horizontal_divider);
        progressChart = getView(R.id.chart);
        totalLessonsView = getView(R.id.tv_total_lesson);
        doingLessonsView = getView(R.id.tv_doing_lesson);
        doneLessonsView = getView(R.id.tv_done_lesson);
        bindView = getView(R.id.zkv_bind);

        bindView.setVisibility(View.GONE);

        year = DateUtil.currentYear();

        setToolbarPadding();
        // The fragment itself is the refresh listener, and its h_ reloads the selected year.
        refreshLayout.setOnRefreshListener(this);

        super.createView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requests);
        super.onDestroy();
    }

    /**
     * Same status bar adjustment as the main fragment's toolbar: top padding and extra height both
     * equal the status bar height.
     */
    private void setToolbarPadding() {
        RelativeLayout rl_toolbat = getView(R.id.rl_toolbar);
        int            h          = ScreenUtil.getStatusBarHeight(mActivity);
        rl_toolbat.setPadding(0, h, 0, 0);
        ViewGroup.LayoutParams l = rl_toolbat.getLayoutParams();
        l.height += h;
    }

    /**
     * The first data load runs when the base class triggers lazy loading, not in createView.
     */
    @Override
    protected void lazyLoad(@Nullable Bundle data) {
        super.lazyLoad(data);
        refreshData();
    }

    /**
     * Requests the archives for the given year and the current user. On success it fills the
     * counters and the chart, and on finish it hides the spinner.
     */
    private void loadArchives(int year) {
        requests[0] = DyjyRequests.loadPersonalArchivesMain(year, UserSession.getUsername(), new ResultCallback<PersonalArchivesMainReply>(PersonalArchivesMainReply.class) {
            @Override
            public void onSuccess(Response response, PersonalArchivesMainReply reply) {

                // Uses the year field rather than the parameter; they match because every caller
                // passes the field.
                yearView.setText("年份：" + PersonalArchivesFragment.this.year);
                totalLessonsView.setText(reply.totalHours + "");
                doneLessonsView.setText(reply.studiedCourse + "");
                doingLessonsView.setText(reply.studingCourse + "");

                // Guards against dividing by zero when no course is started. Otherwise the chart
                // shows studied/(studied+studying) as a percentage, e.g. 3 studied and 1 in
                // progress give 75.
                if ((reply.studiedCourse + reply.studingCourse) == 0) {
                    progressChart.setProgressWithAnimation(0);
                } else {
                    progressChart.setProgressWithAnimation(((float) reply.studiedCourse / (reply.studiedCourse + reply.studingCourse)) * 100f);
                }

                // The year label becomes clickable only after a successful load.
                yearView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showYearPopup();
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds a new 100 dp wide popup and adapter on every call, anchors it under the divider, and
     * shows the mask until the popup is dismissed.
     */
    public void showYearPopup() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.pop_archives_time, null);

        yearPopup = new PopupWindow(view, DensityUtils.dp2px(mActivity, 100f), ViewGroup.LayoutParams.WRAP_CONTENT);
        yearPopup.setFocusable(true);
        yearPopup.setBackgroundDrawable(new BitmapDrawable());
        yearPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        yearRecycler = view.findViewById(R.id.recyclerview);
        yearRecycler.setLayoutManager(new LinearLayoutManager(mActivity));

        ArrayList<ExamCounter> list = new ArrayList<>();
        int                    now  = DateUtil.currentYear();
        // Lists years from 2017 through the current year, e.g. 2020 gives 2017, 2018, 2019 and
        // 2020; in 2017 or earlier the list stays empty.
        if (now > 2017) {
            int delta = now - 2017;
            for (int i = 0; i <= delta; i++) {
                ExamCounter counter = new ExamCounter();
                // ExamCounter's count field carries the year value here.
                counter.count = 2017 + i;
                list.add(counter);
            }
        }

        yearAdapter = new DataRecyclerAdapter(list, this);
        yearRecycler.setAdapter(yearAdapter);

        maskLayout.setVisibility(View.VISIBLE);
        yearPopup.showAsDropDown(dividerView, 0, 0);

        yearPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, including the one in onItemClick, hides the mask again.
                maskLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The spinner is turned on in a posted runnable while loadArchives starts at once;
     * loadArchives's onFinished turns the spinner off.
     */
    private void refreshData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        loadArchives(year);
    }

    @ZClick(R.id.tv_back)
    private void clickBack(View v) {
        mActivity.finish();
    }

    @ZClick(R.id.layout_collect)
    private void clickCollect(View v) {
        Intent intent = new Intent(mActivity, DYJYArchivesResourcesActivity.class);
        // Opens the resources screen with studyStatus "0" (the download button sends "1") and
        // reloads the archives when it returns RESULT_OK.
        intent.putExtra("studyStatus", "0");
        startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    refreshData();
                }
            }
        });
    }

    @ZClick(R.id.layout_download)
    private void clickDownload(View v) {
        Intent intent = new Intent(mActivity, DYJYArchivesResourcesActivity.class);
        intent.putExtra("studyStatus", "1");
        startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    refreshData();
                }
            }
        });
    }

    @ZClick(R.id.layout_exam)
    private void clickExam(View v) {
        ActivityStack.startActivity(mActivity, DYJYMyExamListActivity.class);
    }

    @ZClick(R.id.layout_comment)
    private void clickComment(View v) {
        ActivityStack.startActivity(mActivity, DYJYMyCommentActivity.class);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void h_() {
        // Calls loadArchives directly rather than refreshData, because a pull already shows the
        // layout's spinner.
        loadArchives(year);
    }

    /**
     * 年份选择
     */
    @Override
    public void onItemClick(int year) {
        // Stores the picked year before refreshData, so both loadArchives and the year label use
        // it, then closes the popup.
        this.year = year;
        refreshData();
        yearPopup.dismiss();
    }
}
