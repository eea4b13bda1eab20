/*
 * Shows one user's study statistics for a chosen year. lazyLoad calls reloadData, which turns the
 * refresh spinner on and asks RequestBuilder.addLearnTime for the year's figures. The callback
 * writes progress, completed and ongoing counts into the text views and animates the circle chart
 * to the completed share. After a successful load, tapping the year label opens a popup of years
 * from 2017 up to now, and picking one sets `year` and reloads. The handle of the latest request
 * sits in requestHandles so that onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.tadyjy.archives;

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
import android.widget.LinearLayout;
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
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;
import com.pelvolin.lighthouse.tadyjy.adapter.DataListAdapter;
import com.pelvolin.lighthouse.tadyjy.activity.TADYJYArchivesResourcesActivity;
import com.pelvolin.lighthouse.tadyjy.activity.TADYJYMyExamListActivity;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity.TAExamCount;
import com.pelvolin.lighthouse.tadyjy.entity2.StudyStatisticsReply;
import com.zcolin.gui.ZKeyValueView;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 个人学习档案
 *
 */
public class PersonalArchivesFragment extends ZClickFragment implements DataListAdapter.DataItemClickListener, com.zcolin.gui.zrecyclerview.swiperefreshlayout.b.a {

    /**
     * The spinner is switched on by reloadData and switched off in the request callback's
     * onFinished.
     */
    private ZSwipeRefreshLayout refreshLayout;
    /**
     * Once a load succeeds, timeText shows the selected year and opens the year popup when tapped.
     */
    private TextView            timeText, totalLessonText, doingLessonText, doneLessonText;
    private CircleChart         progressChart;
    private View                dividerView;
    /**
     * Dim layer shown while the year popup is open and hidden again by the popup's dismiss
     * listener.
     */
    private FrameLayout         backgroundLayout;
    private ZKeyValueView       bindView;
    /**
     * A new popup is built on each showTimePopup call; onItemClick dismisses the most recent one.
     */
    private PopupWindow         timePopup;
    private RecyclerView        recyclerView;
    private DataListAdapter     yearAdapter;
    /**
     * Set to the current year in createView and changed only by onItemClick.
     */
    private int                 year;                                                   //要查看的学习情况年份

    /**
     * A single slot: each loadArchives call overwrites index 0, so onDestroy cancels only the
     * latest request.
     */
    private String[] requestHandles = new String[1];


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the fragment with an empty arguments bundle; it reads no arguments.
     */
    public static PersonalArchivesFragment newInstance() {
        Bundle                 args = new Bundle();
        PersonalArchivesFragment fragment = new PersonalArchivesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_tadyjy_personal_archives_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        backgroundLayout = getView(R.id.fl_bg);
        refreshLayout = getView(R.id.zswipe_view);
        timeText = getView(R.id.tv_time);
        dividerView = getView(R.id.horizontal_divider);
        progressChart = getView(R.id.chart);
        totalLessonText = getView(R.id.tv_total_lesson);
        doingLessonText = getView(R.id.tv_doing_lesson);
        doneLessonText = getView(R.id.tv_done_lesson);
        bindView = getView(R.id.zkv_bind);
        bindView.setVisibility(View.GONE);

        // The year must be set here, before any load, because reloadData and the tap on a year
        // both read this field.
        year = DateUtil.currentYear();
        initToolbar();
        refreshLayout.setOnRefreshListener(this);
        super.createView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    /**
     * Pads the toolbar top by the status bar height and grows its height by the same amount, so
     * its content keeps its size below the bar. For example, a height of 48 px with a 24 px status
     * bar becomes 24 px of padding and a height of 72 px.
     */
    private void initToolbar() {
        RelativeLayout toolbar = getView(R.id.rl_toolbar);
        int            statuas = ScreenUtil.getStatusBarHeight(mActivity);
        toolbar.setPadding(0, statuas, 0, 0);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height = layoutParams.height + statuas;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        // The first fetch happens here and not in createView.
        reloadData();
    }


    /**
     * 加载指定年份的学习统计
     */
    private void loadArchives(int year) {
        // Storing the handle lets onDestroy cancel this request if the fragment is destroyed while
        // the request is still running.
        requestHandles[0] = RequestBuilder.addLearnTime(year, LoginSession.getUserId(), new ResultCallback<StudyStatisticsReply>(StudyStatisticsReply.class) {
            @Override
            public void onSuccess(Response response, StudyStatisticsReply data) {
                showStatistics(response, data);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the spinner that reloadData posted.
                refreshLayout.setRefreshing(false);
            }

            // The label reads the fragment's `year` field, not the `year` argument of
            // loadArchives; onItemClick updates the field before it reloads.
            public void showStatistics(Response reponds, StudyStatisticsReply data){
                timeText.setText("年份：" + PersonalArchivesFragment.this.year);
                // progress is a double, so concatenation prints a decimal, such as 3.0 as "3.0".
                totalLessonText.setText(data.progress + "");
                doneLessonText.setText(data.completedCount + "");
                doingLessonText.setText(data.ongoingCount + "");
                // When both counts are 0, the float division below would give NaN, so the chart is
                // set to 0 instead.
                if (data.completedCount + data.ongoingCount == 0) {
                    progressChart.setProgressWithAnimation(0);
                } else {
                    // The cast to float comes before the division, so the ratio is not truncated.
                    // For example, completed 3 and ongoing 1 give 3f/4 = 0.75, shown as 75.
                    progressChart.setProgressWithAnimation((float)data.completedCount / (data.completedCount + data.ongoingCount) * 100);
                }

                // The listener is attached only here, so the label cannot be tapped until a load
                // has succeeded; each later success replaces it.
                timeText.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        showTimePopup();
                    }
                });
            }
        });
    }

    public void showTimePopup() {
        View inflate = mActivity.getLayoutInflater().inflate(R.layout.pop_archives_time, null);

        // The popup is 100 dp wide and as tall as its content.
        timePopup = new PopupWindow(inflate, DensityUtils.dp2px(mActivity, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Being focusable and having a background drawable lets a tap outside or the back key
        // close the popup, which runs the dismiss listener below.
        timePopup.setFocusable(true);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        timePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        recyclerView = inflate.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        //设置时间列表
        ArrayList<TAExamCount> list = new ArrayList<>();
        // The list holds the years from 2017 through the current year. For example, 2020 gives
        // yearDist 3 and the items 2017, 2018, 2019 and 2020. The list stays empty when the
        // current year is not after 2017.
        int currentYear = DateUtil.currentYear();
        if (currentYear > 2017) {
            int yearDist = currentYear - 2017;
            for (int i = 0; i <= yearDist; i++) {
                TAExamCount taExamCount = new TAExamCount();
                // The year goes into count, and onItemClick treats the value it receives as a
                // year.
                taExamCount.count = i + 2017;
                list.add(taExamCount);
            }
        }

        // The fragment is passed as the DataItemClickListener, so a pick reaches onItemClick.
        yearAdapter = new DataListAdapter(list, this);
        recyclerView.setAdapter(yearAdapter);

        // The dim layer is shown before the popup opens; the dismiss listener hides it again.
        backgroundLayout.setVisibility(View.VISIBLE);
        timePopup.showAsDropDown(dividerView, 0, 0);

        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * setRefreshing(true) is posted to refreshLayout's queue, so it runs on a later pass of the UI
     * thread rather than inside this call, while the request starts at once.
     */
    private void reloadData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        loadArchives(year);
    }

    @ZClick(R.id.iv_back)
    private void clickBack(View view) {
        mActivity.finish();
    }

    /**
     * Opens the resources screen with studyStatus "0" and reloads the statistics only when that
     * screen returns RESULT_OK.
     */
    @ZClick(R.id.ll_online)
    private void clickOnline(View view) {
        Intent intent = new Intent(mActivity, TADYJYArchivesResourcesActivity.class);
        intent.putExtra("studyStatus", "0");
        startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    reloadData();
                }
            }
        });
    }

    /**
     * Does the same as clickOnline, but with studyStatus "1".
     */
    @ZClick(R.id.ll_off_online)
    private void clickOffOnline(View view) {
        Intent intent = new Intent(mActivity, TADYJYArchivesResourcesActivity.class);
        intent.putExtra("studyStatus", "1");
        startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    reloadData();
                }
            }
        });
    }

    @ZClick(R.id.ll_exam)
    private void clickExam(View view) {
        // Opens the exam list without waiting for a result, so the statistics are not reloaded
        // afterwards.
        ActivityStack.startActivity(mActivity, TADYJYMyExamListActivity.class);
    }

    /**
     * Requests the selected year again; unlike reloadData, it does not post the spinner on.
     */
    @Override
    public void h_() {
        loadArchives(year);
    }

    @Override
    public void onItemClick(int item) {
        // The field is set first, so both the request and the label use the picked year.
        year = item;

        reloadData();
        // Dismissing the popup also hides backgroundLayout through the dismiss listener.
        timePopup.dismiss();
    }

}
