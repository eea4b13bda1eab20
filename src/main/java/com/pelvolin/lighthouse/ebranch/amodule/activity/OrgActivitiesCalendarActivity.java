/*
 * Shows meetings as a month calendar above a list of the meetings on the selected day. Selecting a
 * day and changing the month page both end in loadActivities. That method requests meetings for
 * selectedDate, lists those whose date equals that day, and marks every returned meeting date on
 * the calendar. The listeners and the loader share selectedDate and eventDates: the listeners set
 * selectedDate before a load, and onDateSelected reads eventDates from the last load to decide
 * whether to reload. Loads started through refreshActivities show the swipe spinner first and run
 * after a delay.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingCalendarReply;
import com.pelvolin.lighthouse.newebranch.amodule.DarkDateDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

/**
 * function :组织活动日程
 */
public class OrgActivitiesCalendarActivity extends ToolbarActivity implements OnDateSelectedListener,
        OnMonthChangedListener, com.zcolin.gui.zrecyclerview.swiperefreshlayout.b.a {

    /**
     * Implements the calendar's date-change and page-change listeners and the swipe-refresh
     * listener, whose callbacks are the methods below.
     */
    private MaterialCalendarView calendarView;
    private LinearLayout         eventContainer;
    private RelativeLayout       emptyView;
    private ZSwipeRefreshLayout  swipeLayout;
    /**
     * This is the day whose meetings are listed, and it is passed to the calendar request. It
     * starts as the current time.
     */
    private Date                 selectedDate;
    /**
     * Holds one Calendar per meeting from the last successful load. It is null until the first
     * load finishes.
     */
    private ArrayList<Calendar> eventDates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_orgcalendar);
        setToolbarTitle("组织活动");
        readActivityParams();
        bindZClickMethods();
    }

    private void readActivityParams() {
        calendarView = (MaterialCalendarView) findView(R.id.material_calendarView);
        eventContainer = (LinearLayout) findView(R.id.ll_group);
        emptyView = (RelativeLayout) findView(R.id.rl_empty);
        swipeLayout = (ZSwipeRefreshLayout) findView(R.id.swipe_layout);
    }

    private void bindZClickMethods() {
        // Seven tiles fill the screen width, each half as tall as wide. With integer division, a
        // 1080-pixel width gives tiles 154 pixels wide and 77 tall.
        int screeeWidth = ScreenUtil.getScreenWidth((Context) activity);
        calendarView.setTileWidth(screeeWidth / 7);
        calendarView.setTileHeight((screeeWidth / 7) / 2);
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));
        // Pages cannot go past the last day of the current month, so future months are never
        // shown.
        calendarView.state().edit().setFirstDayOfWeek(1).setMinimumDate(CalendarDay.from(2017, 0, 1)).setMaximumDate(DateUtil.lastDayOfCurrentMonth()).setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        selectedDate = DateUtil.now();
        calendarView.setSelectedDate(selectedDate);
        // Today's meetings are requested before any listener is attached.
        refreshActivities();

        swipeLayout.setIsProceeConflict(true);
        swipeLayout.setOnRefreshListener(this);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // The selection is stored even when no reload follows, so a later refresh or page change
        // uses it.
        selectedDate = date.getDate();
        // Until meeting dates are known, nothing is reloaded and the list stays as it was.
        if (eventDates == null || eventDates.size() == 0) {
            return;
        }
        boolean isExist = false;
        // Only the day of month is compared: picking the 12th reloads if any loaded meeting falls
        // on a 12th.
        for (Calendar day : eventDates) {
            if (day.get(Calendar.DAY_OF_MONTH) == date.getCalendar().get(Calendar.DAY_OF_MONTH)) {
                refreshActivities();
                isExist = true;
                break;
            }
        }
        // With no meeting on that day, the list is cleared and the empty view shown without
        // sending a request.
        if (!isExist) {
            emptyView.setVisibility(View.VISIBLE);
            eventContainer.removeAllViews();
        }
    }

    /**
     * 获取组织活动日历list
     */
    private void loadActivities() {
        BranchApi.fetchMeetingCalendar(selectedDate, new ResultCallback<MeetingCalendarReply>(MeetingCalendarReply.class) {
            @Override
            public void onSuccess(Response response, MeetingCalendarReply reply) {
                // An empty reply shows the empty view at once; the check after the loop sets it
                // again from the child count.
                if (reply.list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }

                eventContainer.removeAllViews();
                eventDates = new ArrayList<>();
                for (int i = 0; i < reply.list.size(); i++) {
                    View view = View.inflate(activity, R.layout.include_item_activities, null);
                    TextView text_01 = (TextView) view.findViewById(R.id.tv_text_01);
                    TextView text_03 = (TextView) view.findViewById(R.id.tv_text_03);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                    TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
                    TextView tv_range = (TextView) view.findViewById(R.id.tv_range);
                    TextView tv_abstract = (TextView) view.findViewById(R.id.tv_abstract);

                    String formatTime = DateUtil.formatMillis(reply.list.get(i).planTime, "yyyy-MM-dd");
                    // Splitting yyyy-MM-dd gives year, month and day, so index 1 is the month and
                    // index 2 is the day for the first and third text views.
                    List<String> timeList = Arrays.asList(formatTime.split("-"));
                    text_01.setText(timeList.get(1));
                    text_03.setText(timeList.get(2));

                    String formatTime2 = DateUtil.formatMillis(reply.list.get(i).planTime, "yyyy-MM-dd HH:mm");
                    tv_name.setText(reply.list.get(i).meetingName);
                    tv_time.setText(formatTime2);
                    tv_address.setText(reply.list.get(i).meetingAddress);
                    tv_range.setText(reply.list.get(i).personnelList);
                    // The meeting log is HTML. It is reduced to plain text with every whitespace
                    // character removed, and a null log clears the text.
                    tv_abstract.setText(reply.list.get(i).meetingLog == null ? null :
                            Html.fromHtml(reply.list.get(i).meetingLog).toString().replaceAll("\\s*", ""));


                    // Only meetings on the selected day are added as views, but every meeting's
                    // date is still recorded for the calendar marks.
                    if (formatTime.equals(DateUtil.formatDate(selectedDate))) {
                        eventContainer.addView(view);
                    }
                    Date date = DateUtil.parse(formatTime, "yyyy-MM-dd");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    eventDates.add(calendar);
                }
                // The empty view follows what was actually added: visible with no rows, invisible
                // otherwise.
                if (eventContainer.getChildCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                }
                // Old marks are removed before the new set is added, so dates from an earlier load
                // do not remain.
                calendarView.removeDecorators();
                calendarView.addDecorator(new DarkDateDecorator(eventDates));
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The spinner started by refreshActivities is turned off here, in onFinished.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void h_() {
        // Loads at once, without the spinner post and delay that refreshActivities adds.
        loadActivities();
    }

    private void refreshActivities() {
        // The spinner is switched on through the view's message queue, and the request follows 800
        // ms later. Each call schedules its own load, so quick repeated calls send repeated
        // requests.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadActivities();
            }
        }, 800);
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay page) {
        // If the new page is the month of the current selection, that day is kept; otherwise
        // selectedDate becomes the 1st of the page's month. Either way meetings are reloaded. For
        // example, paging forward from a selected 20th sets the 1st of the next month and lists
        // that day's meetings.
        int year = page.getYear(), month = page.getMonth();
        boolean isRefesh = false;
        Calendar calendar = calendarView.getSelectedDate().getCalendar();
        if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month) {
            isRefesh = true;
            selectedDate = calendar.getTime();
        }

        if (!isRefesh) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(year, month, 1);
            selectedDate = calendar1.getTime();
        }
        refreshActivities();
    }
}
