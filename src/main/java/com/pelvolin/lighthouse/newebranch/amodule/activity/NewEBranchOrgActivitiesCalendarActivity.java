/*
 * Shows a month calendar of branch meetings and, below it, a list of the meetings planned for the
 * selected day. Setup selects today and schedules a load; the date, month and pull-to-refresh
 * callbacks all end in loadMeetings, which sends selectedDate to EBranchApi.getMeetingCalendar.
 * Each reply rebuilds the list and the highlighted dates. selectedDate and highlightedDates are
 * the state shared between the callbacks and the load.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingCalendarReply;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.pelvolin.lighthouse.newebranch.amodule.DarkDateDecorator;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

public class NewEBranchOrgActivitiesCalendarActivity extends ToolbarActivity
        implements OnDateSelectedListener,
        OnMonthChangedListener,
        com.zcolin.gui.zrecyclerview.swiperefreshlayout.b.a {

    private MaterialCalendarView calendarView;
    private LinearLayout         groupLayout;
    private RelativeLayout       emptyLayout;
    private ZSwipeRefreshLayout  swipeLayout;
    /**
     * The date sent with each meeting request and matched against plan dates when the list is
     * built; the callbacks change it before they trigger a load.
     */
    private Date                 selectedDate;
    /**
     * Plan dates from the latest reply, used to decorate the calendar and to decide whether a
     * tapped day needs a reload; stays null until the first load succeeds.
     */
    private ArrayList<Calendar>   highlightedDates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ebranch_orgcalendar);
        setToolbarTitle("支部计划");

        setRightText("年度计划");
        // Opens the yearly plan screen from the toolbar's right button.
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.startActivity(activity, NewEBranchPlanYearDetails.class);
            }
        });

        // Must run first, because bindZClickMethods uses the view fields that it assigns.
        readActivityParams();
        bindZClickMethods();
    }

    private void readActivityParams() {
        calendarView = (MaterialCalendarView) getView(R.id.material_calendarView);
        groupLayout = (LinearLayout) getView(R.id.ll_group);
        emptyLayout = (RelativeLayout) getView(R.id.rl_empty);
        swipeLayout = (ZSwipeRefreshLayout) getView(R.id.swipe_layout);
    }

    private void bindZClickMethods() {
        int width = ScreenUtil.getScreenWidth((Context) activity);
        // Seven tiles fill the screen width and each tile is half as tall as it is wide; with a
        // 1080 px screen, integer division gives 154 px by 77 px.
        calendarView.setTileWidth(width / 7);
        calendarView.setTileHeight(width / 7 / 2);
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));

        // Months are zero-based here, which the Calendar.MONTH comparison in onMonthChanged also
        // relies on, so this is the first of January and the earliest navigable day.
        CalendarDay date = CalendarDay.from(2017, 0, 1);
        // The value 1 equals Calendar.SUNDAY; capping at the last day of the current month blocks
        // paging into later months.
        calendarView.state().edit().setFirstDayOfWeek(1).setMinimumDate(date).setMaximumDate(DateUtil.lastDayOfCurrentMonth()).setCalendarDisplayMode(CalendarMode.MONTHS).commit();

        // Starts on today and shows the refresh spinner before the delayed first load.
        selectedDate = DateUtil.now();
        calendarView.setSelectedDate(selectedDate);
        scheduleRefresh();

        swipeLayout.setIsProceeConflict(true);
        swipeLayout.setOnRefreshListener(this);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        selectedDate = date.getDate();
        // Before any load has succeeded, a tap only records the date and leaves the list as it is.
        if (highlightedDates == null || highlightedDates.size() == 0) {
            return;
        }
        boolean isExist = false;
        for (Calendar day : highlightedDates) {
            // Only the day-of-month field is compared, so a highlighted day triggers a reload and
            // any other day clears the list and shows the empty view.
            if (day.get(Calendar.DAY_OF_MONTH) == date.getCalendar().get(Calendar.DAY_OF_MONTH)) {
                scheduleRefresh();
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            emptyLayout.setVisibility(View.VISIBLE);
            groupLayout.removeAllViews();
        }
    }

    private void loadMeetings() {
        EBranchApi.getMeetingCalendar(selectedDate, new ResultCallback<MeetingCalendarReply>(MeetingCalendarReply.class) {
            @Override
            public void onSuccess(Response response, MeetingCalendarReply reply) {
                // When the reply is empty, the loop adds nothing and the child-count check below
                // also leaves the empty view visible.
                if (reply.list.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                groupLayout.removeAllViews();
                // A new list replaces the previous highlights, so dates from an earlier reply do
                // not stay marked.
                highlightedDates = new ArrayList<>();
                for (int i = 0; i < reply.list.size(); i++) {
                    View view = View.inflate(activity, R.layout.include_item_activities, null);
                    TextView tvText01 = (TextView) view.findViewById(R.id.tv_text_01);
                    TextView tvText03 = (TextView) view.findViewById(R.id.tv_text_03);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                    TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
                    TextView tvRange = (TextView) view.findViewById(R.id.tv_range);
                    TextView tvAbstract = (TextView) view.findViewById(R.id.tv_abstract);

                    String planDate = DateUtil.formatMillis(reply.list.get(i).planTime, "yyyy-MM-dd");
                    // Splitting the yyyy-MM-dd string gives year, month and day, so the month and
                    // day labels keep their leading zeros.
                    List<String> pDate = Arrays.asList(planDate.split("-"));
                    String month = pDate.get(1);
                    String day = pDate.get(2);
                    tvText01.setText(month);
                    tvText03.setText(day);
                    String planTime = DateUtil.formatMillis(reply.list.get(i).planTime, "yyyy-MM-dd HH:mm");
                    tvName.setText(reply.list.get(i).meetingName);
                    tvTime.setText(planTime);
                    tvAddress.setText(reply.list.get(i).meetingAddress);
                    tvRange.setText(reply.list.get(i).personnelList);
                    // Html.fromHtml drops the markup, then every whitespace character, including
                    // those between words, is removed.
                    tvAbstract.setText(reply.list.get(i).meetingLog == null ? null : Html.fromHtml(reply.list.get(i).meetingLog)
                            .toString()
                            .replaceAll("\\s*", "")); //去掉空格

                    // Every returned meeting adds to the highlights, but a row is added only when
                    // its date string equals the formatted selected date.
                    if (planDate.equals(DateUtil.formatDate(selectedDate))) {
                        groupLayout.addView(view);
                    }
                    Date date = DateUtil.parse(planDate, "yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    highlightedDates.add(cal);
                }
                if (groupLayout.getChildCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.INVISIBLE);
                }
                // Old decorators are removed first, so highlights from earlier loads do not pile
                // up on the calendar.
                calendarView.removeDecorators();
                calendarView.addDecorator(new DarkDateDecorator(highlightedDates));
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the spinner started by scheduleRefresh or by the pull gesture.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Pull-to-refresh callback registered in bindZClickMethods; it loads right away, without the
     * 800 ms delay.
     */
    @Override
    public void h_() {
        loadMeetings();
    }

    private void scheduleRefresh() {
        // Posting queues the spinner on the view's message loop instead of setting it directly in
        // the calling code.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });

        // The request starts 800 ms later, so the spinner is already visible when the load begins.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMeetings();
            }
        }, 800);
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay page) {
        int year = page.getYear(), month = page.getMonth();
        CalendarDay date = calendarView.getSelectedDate();

        Calendar cal = date.getCalendar();
        boolean isSelectedYear = false;
        // If the new page holds the calendar's selected day, that day stays the query date;
        // otherwise the first day of the shown month is used (with the current time of day), while
        // the widget's selection stays where it is.
        if (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) ==
                month) {
            selectedDate = cal.getTime();
            isSelectedYear = true;
        }
        if (!isSelectedYear) {
            Calendar now = Calendar.getInstance();
            now.set(year, month, 1);
            selectedDate = now.getTime();
        }
        scheduleRefresh();
    }
}
