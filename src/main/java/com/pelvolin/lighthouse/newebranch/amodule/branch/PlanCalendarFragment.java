/*
 * Shows a month calendar whose days are marked when the branch has plans, with a list below of the
 * plans for the chosen day. selectedDate is the shared state: setupCalendar sets it to now,
 * onDateSelected moves it to the tapped day and reloads the list, and onMonthChanged moves it to
 * the first of the shown month and reloads only the marks. loadPlans sends the full date, while
 * loadCalendarMarks sends only its year and month, so both must run after selectedDate is set.
 * Tapping a plan opens a screen chosen by the plan's type.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchPlanYearDetails;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchServiceDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.PlanListApplyAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.NewEBranchPlanCalendarApply;
import com.pelvolin.lighthouse.newebranch.http.entity.NewEBranchPlanListApply;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.pelvolin.lighthouse.newebranch.amodule.DarkDateDecorator;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class PlanCalendarFragment extends ZClickFragment implements OnDateSelectedListener,
        OnMonthChangedListener {

    private TextView backButton;
    private TextView detailButton;

    private MaterialCalendarView calendarView;
    private ZRecyclerView planList;
    private PlanListApplyAdapter planAdapter;

    /**
     * Pattern for the month sent to the marks request; the dates in that reply are parsed with
     * yyyy-MM-dd instead.
     */
    private String monthFormat = "yyyy-MM";
    /**
     * Holds the tapped day, or the first of the month after a month change; both requests format
     * it.
     */
    private Date selectedDate;

    /**
     * Rebuilt from scratch on each marks reply and handed to the decorator.
     */
    private ArrayList<Calendar> darkDates;
    private int pageNo = 1;

    public static PlanCalendarFragment newInstance() {
        Bundle args = new Bundle();
        PlanCalendarFragment fragment = new PlanCalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getRootViewLayId() {
        return R.layout.activity_new_ezhibu;
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        applyToolbarPadding();
        bindViews();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.startActivity(mActivity, NewEBranchPlanYearDetails.class);
            }
        });
        // setupCalendar must come before both loads, because it sets the selectedDate they format.
        setupCalendar();
        loadCalendarMarks();
        // Starts the first plan list, for today, as a refresh of planList.
        planList.refreshWithPull();

        super.createView(savedInstanceState);
    }

    private void bindViews() {
        calendarView = getView(R.id.material_calendarView);
        planList = getView(R.id.recyclerview);
        detailButton = getView(R.id.toolbar_btn_right);
        backButton = getView(R.id.toolbar_btn_left);

        // Needs planList, so it runs after the view lookups above.
        setupPlanList();
    }

    private void setupPlanList() {
        planList.setIsProceeConflict(true);
        // Load-more is turned off, so the list is only ever refreshed and replaced.
        planList.setLoadMoreEnabled(false);
        planList.setIsShowNoMore(true);
        planList.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        planList.a(new BaseRecyclerAdapter.ItemClickListener<NewEBranchPlanListApply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, NewEBranchPlanListApply.DataBean data) {
                Intent intent = new Intent();
                // data.type must be non-null, as equals is called on it. Types 1 and 2 open the
                // matching detail screen with the plan's meetingId, type 3 opens the exam list
                // with no id, and any other type does nothing.
                if (data.type.equals("1")) {
                    //组织生活
                    intent.setClass(mActivity, NewEBranchOrgDetailActivity.class);
                    intent.putExtra("id", data.meetingId);
                    intent.putExtra("type", "组织生活详情");
                    startActivity(intent);
                } else if (data.type.equals("2")) {
                    //服务活动
                    intent.setClass(mActivity, NewEBranchServiceDetailActivity.class);
                    intent.putExtra("id", data.meetingId);
                    intent.putExtra("type", "服务活动详情");
                    startActivity(intent);
                } else if (data.type.equals("3")) {
                    //学习测试
                    NewEBranchContainerActivity.startWithHeader(mActivity, ExamListFragment.class, true, "学习测试");
                }
            }
        });
        planList.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // Marks the list as having no more pages before reloading, in line with load-more
                // being disabled.
                planList.setNoMore(true);
                loadPlans(0);
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                loadPlans(1);
            }
        });
    }

    private void setupCalendar() {
        int width = ScreenUtil.getScreenWidth(mActivity);
        // Seven columns fill the screen width, and rows are half as tall. For example, 1080 px
        // gives tiles 154 wide and 77 high after integer division.
        calendarView.setTileWidth(width / 7);
        calendarView.setTileHeight(width / 7 / 2);

        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));

        // Weeks start on day 1, the value of Calendar.SUNDAY; a minimum date is set and the view
        // shows whole months.
        calendarView.state().edit()
                .setFirstDayOfWeek(1)
                .setMinimumDate(CalendarDay.from(2017, 0, 1))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        // Starting at now means the first list and marks requests cover today and its month.
        selectedDate = DateUtil.now();
        calendarView.setSelectedDate(selectedDate);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Only the list is reloaded; the marks stay those of the shown month.
        selectedDate = date.getDate();
        loadPlans(0);
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay month) {
        Calendar calendar = Calendar.getInstance();
        // The widget's month goes straight into Calendar.set, so both use the same month
        // numbering. The day is fixed to 1, and the time of day stays that of the moment of the
        // call.
        calendar.set(month.getYear(), month.getMonth(), 1);
        selectedDate = calendar.getTime();
        // The plan list keeps showing the last chosen day until another day is tapped.
        loadCalendarMarks();
    }

    /**
     * 显示列表
     *
     * @param plans
     */
    public synchronized void showPlans(boolean isRefresh, List<NewEBranchPlanListApply.DataBean> plans) {
        // The adapter is created on the first reply, whether it succeeded or failed.
        if (planAdapter == null) {
            planAdapter = new PlanListApplyAdapter();
            planList.setAdapter(planAdapter);
        }

        if (isRefresh) {
            planAdapter.setDatas(plans);
        } else {
            planAdapter.addDatas(plans);
        }
    }

    /**
     * 加载计划列表
     */
    private void loadPlans(final int refreshMode) {
        // refreshMode 0 replaces the list and any other value appends. Only the branch id and the
        // selected day are sent.
        Map<String, String> map = new HashMap();
        map.put("branchId", UserSession.getOrgId());
        String startDate = DateUtil.formatDate(selectedDate);
        map.put("dateStr", startDate);

        HttpHeaderUtil.postJson(
                "https://portal.example/app-ebranch/native/app/annualplan/dList",
                map,
                new ResultCallback<NewEBranchPlanListApply>(NewEBranchPlanListApply.class) {
                    @Override
                    public void onSuccess(Response response, NewEBranchPlanListApply reply) {
                        handlePlanReply(response, reply);
                    }

                    public void handlePlanReply(Response response, NewEBranchPlanListApply reply) {
                        // The refreshMode captured when the request was made decides whether this
                        // reply replaces or appends.
                        showPlans(refreshMode == 0, reply.data);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        super.onError(code, errorMsg);
                        // A failed request still reaches showPlans, with null, so the adapter is
                        // set up either way.
                        showPlans(refreshMode == 0, null);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the refresh indicator after either outcome.
                        planList.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 加载日历小红点是否有活动举行
     */
    private void loadCalendarMarks() {
        Map<String, String> map = new HashMap();
        map.put("branchId", UserSession.getOrgId());
        // Only year and month are sent, so the first of a month and any other day in it produce
        // the same request.
        map.put("dateStr", DateUtil.format(selectedDate, monthFormat));

        HttpHeaderUtil.postJson(
                "https://portal.example/app-ebranch/native/app/annualplan/mList",
                map,
                new ResultCallback<NewEBranchPlanCalendarApply>(NewEBranchPlanCalendarApply.class) {
                    @Override
                    public void onSuccess(Response response, NewEBranchPlanCalendarApply reply) {
                        handleCalendarReply(response, reply);
                    }

                    public void handleCalendarReply(Response response, NewEBranchPlanCalendarApply reply) {
                        darkDates = new ArrayList<Calendar>();
                        // reply.data must be non-null; each entry is parsed as yyyy-MM-dd and
                        // wrapped in a Calendar.
                        for (int i = 0; i < reply.data.size(); i++) {
                            Date d = DateUtil.parse(reply.data.get(i), "yyyy-MM-dd");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(d);
                            darkDates.add(calendar);
                        }
                        // Old decorators are removed first so the previous month's marks do not
                        // stack with the new ones.
                        calendarView.removeDecorators();
                        calendarView.addDecorator(new DarkDateDecorator(darkDates));
                    }
                });
    }

    private void applyToolbarPadding() {
        RelativeLayout mToolbar = getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        // Top padding moves the toolbar's content below the status bar, and the height grows by
        // the same amount so the content keeps its room. For example, 48 plus 24 gives 72.
        mToolbar.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams toolbarLayoutParams = mToolbar.getLayoutParams();
        toolbarLayoutParams.height = toolbarLayoutParams.height + statusBarHeight;
    }
}
