/*
 * Shows a paged, pull-to-refresh list of the user's archived courses, filtered by a study status
 * passed in the intent and by a year chosen from a popup. A refresh resets pageNum to 1 and
 * replaces the adapter's rows. A load-more appends rows and, once the adapter holds as many rows
 * as the server's total count, switches further loading off. Picking a year in the popup stores
 * it, shows it in the toolbar's right text and starts a fresh pull, so each request carries the
 * current page, status and year.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.adapter.ArchivesAdapter;
import com.pelvolin.lighthouse.dyjy.adapter.DataRecyclerAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.coursedetail.CourseVideoLauncher;
import com.pelvolin.lighthouse.dyjy.entity.ExamCounter;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 描述: 学习中的课程、完成的课程
 */

public class DYJYArchivesResourcesActivity extends ToolbarActivity implements DataRecyclerAdapter.ItemClickListener {
    private PopupWindow    yearPopup;
    private RecyclerView   yearRecyclerView;
    private DataRecyclerAdapter   yearAdapter;
    private ZRecyclerView  pullRecyclerView;
    private ArchivesAdapter archivesAdapter;
    private FrameLayout backgroundLayout;
    /**
     * Status from the intent: "0" titles the screen as courses in progress and any other non-null
     * value as completed courses; it is also sent with each request and given to the adapter.
     */
    private String studyStatus;
    /**
     * Next page to request, starting at 1; it is reset on refresh and advanced only after a page
     * that did not complete the list.
     */
    private int      pageNum      = 1;
    /**
     * Year filter sent with every request; it starts at the current year and is changed only by
     * the popup.
     */
    private int      year;
    /**
     * One slot, overwritten by each new request, so only the latest request is cancelled in
     * onDestroy.
     */
    private String[] requestHandles = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_archives_resources);
        studyStatus = getIntent().getStringExtra("studyStatus");
        // A null status leaves the toolbar title untouched.
        if(studyStatus != null){
            if ("0".equals(studyStatus)) {
                setToolbarTitle("学习中的课程");
            } else {
                setToolbarTitle("已完成的课程");
            }
        }
        year = DateUtil.currentYear();
        setRightText(year+"年");
        bindZClickMethods();
    }

    @Override
    public void onStop() {
        // Closes any refresh or load-more indicator still showing when the screen stops.
        pullRecyclerView.setPullLoadMoreCompleted();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void bindZClickMethods() {
        backgroundLayout = getView(R.id.fl_bg);
        pullRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        pullRecyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        pullRecyclerView.setIsProceeConflict(true);
        pullRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Page and no-more flag are reset before the request, so a refresh fetches page 1
                // and load-more works again after an earlier end of list.
                pageNum = 1;
                pullRecyclerView.setNoMore(false);
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {
                inflateWithToolbar(1);
            }
        });
        // Tapping a row opens the course video screen for that row's courseId, passed as a string.
        pullRecyclerView.a(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<PersonalArchivesListReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, PersonalArchivesListReply.DataBean data) {
                CourseVideoLauncher.launchCourse(activity, "视频详情", String.valueOf(data.courseId));
            }
        });
        // Starts the first load through the onRefresh path above.
        pullRecyclerView.refreshWithPull();
    }

    /**
     * Builds a new year popup on each right-button tap, listing every year from 2017 up to the
     * current year.
     */
    public void readActivityParams() {
        View layout = activity.getLayoutInflater().inflate(R.layout.pop_archives_time, null);
        yearPopup = new PopupWindow(layout, DensityUtils.dp2px(activity, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        yearPopup.setFocusable(true);

        // A background drawable is set so the focusable popup can be dismissed by touching outside
        // it.
        yearPopup.setBackgroundDrawable(new BitmapDrawable());
        yearPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        yearRecyclerView = (RecyclerView) layout.findViewById(R.id.recyclerview);
        yearRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        ArrayList<ExamCounter> yearList = new ArrayList<>();
        int currentYear = DateUtil.currentYear();
        // Example: in 2020, minus is 3 and the loop adds 2017, 2018, 2019 and 2020; if the current
        // year is 2017 or earlier the list stays empty.
        if (currentYear > 2017) {
            int minus = currentYear - 2017;
            for (int i = 0; i <= minus; i++) {
                ExamCounter year = new ExamCounter();
                year.count = i + 2017;
                yearList.add(year);
            }
        }

        yearAdapter = new DataRecyclerAdapter(yearList, this);
        yearRecyclerView.setAdapter(yearAdapter);
        // The background overlay is shown while the popup is open and hidden again by the dismiss
        // listener.
        backgroundLayout.setVisibility(View.VISIBLE);
        TextView rightBtn = getRightButton();
        yearPopup.showAsDropDown(rightBtn, 0, 0);
        yearPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * isRefresh 0 replaces the list and any other value appends; pageNum must already point at the
     * page wanted.
     */
    public void inflateWithToolbar(final int isRefresh) {
        requestHandles[0] = DyjyRequests.loadPersonalArchives(pageNum, 20, UserSession.getUsername(), studyStatus, year, new ResultCallback<PersonalArchivesListReply>(PersonalArchivesListReply.class) {
            @Override
            public void onSuccess(Response response, PersonalArchivesListReply result) {
                handleReply(response, result);
            }

            public void handleReply(Response response, PersonalArchivesListReply result) {
                setArchives(result.data, isRefresh == 0);
                // Example with count 45 and pages of 20: after page 1 the adapter holds 20, so
                // pageNum becomes 2; after page 2 it holds 40, so pageNum becomes 3; after page 3
                // it holds 45 and no-more is set. An empty adapter never sets no-more.
                if (archivesAdapter.getDataCount() >= result.count && archivesAdapter.getDataCount() != 0) {
                    pullRecyclerView.setNoMore(true);
                } else {
                    pageNum++;
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // Code 204 skips the base error handling; for any code the list is still updated
                // with no rows, which creates the adapter even when the first load fails.
                if(errorCode != 204) {
                    super.onError(errorCode, error);
                }
                setArchives(null, isRefresh == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull indicator once the request ends.
                pullRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Creates the adapter on the first reply and attaches it; isFresh true replaces the rows and
     * false appends them.
     */
    public void setArchives(List<PersonalArchivesListReply.DataBean> data, boolean isFresh) {
        if (archivesAdapter == null) {
            archivesAdapter = new ArchivesAdapter(true, studyStatus);
            pullRecyclerView.setAdapter(archivesAdapter);
        }

        if (isFresh) {
            archivesAdapter.setDatas(data);
        } else {
            archivesAdapter.addDatas(data);
        }
    }

    @Override
    public void onItemClick(int year) {
        // Picking a year reloads from the top; pullRecyclerView.refreshWithPull() is the same call
        // that starts the first load in bindZClickMethods.
        this.year = year;
        setRightText(this.year+"年");
        pullRecyclerView.refreshWithPull();
        yearPopup.dismiss(); //切换年份时关闭popup
    }

    /**
     * The right button shows the year popup.
     */
    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        readActivityParams();
    }
}
