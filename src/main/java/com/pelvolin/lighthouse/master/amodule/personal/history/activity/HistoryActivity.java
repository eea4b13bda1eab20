/*
 * Shows the user's reading history for one chosen day. A month calendar marks the days that have
 * reads, and a pull-to-refresh list pages through that day's records from ReadHistoryManager.
 * selectedDate is the shared key, and the code parses it back with the pattern yyyy-MM-dd:
 * calendar selection writes it, and the list query and the count label read it. Setup order
 * matters, because initCalendar fills selectedDate before the list's first refresh runs its query.
 * Paging to another month only changes which days are marked, while selecting a day reloads both
 * the list and the count.
 */
package com.pelvolin.lighthouse.master.amodule.personal.history.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.amodule.main.navigation.CityNewsNavigator;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.amodule.personal.history.adapter.HistoryNewsAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.pelvolin.lighthouse.reader.data.ReadHistoryManager;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <b>功能描述： </b>阅读历史
 */

public class HistoryActivity extends ToolbarActivity implements OnDateSelectedListener, OnMonthChangedListener {

    private TextView               countView;
    private MaterialCalendarView   calendarView;
    private ZRecyclerView          recyclerView;
    /**
     * This is the next page to request. After a refresh it is 1, and it moves forward only when a
     * load-more page comes back non-empty.
     */
    private int                    pageIndex = 0;
    private List<NewsHistory>      newsList;
    private String                 selectedDate;
    private HistoryNewsAdapter adapter;
    /**
     * One decorator instance is kept so that a month change can swap its dates instead of stacking
     * new decorators.
     */
    private ReadDaysDecorator      readDays = new ReadDaysDecorator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setToolbarTitle("阅读历史");
        readActivityParams();
    }

    /**
     * 查找控件，初始化日历和列表
     */
    private void readActivityParams() {

        calendarView = (MaterialCalendarView) getView(R.id.material_calendarView);
        countView = (TextView) getView(R.id.tv_text_middle);
        // This must run before the list is set up, because it fills selectedDate, which the first
        // refresh below uses in its query.
        initCalendar();
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        bindZClickMethods();
    }


    /**
     * 设置列表的刷新和加载监听
     */
    private void bindZClickMethods() {
        //设置列表
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {

                // A refresh restarts paging: page 0 replaces the list, then pageIndex becomes 1
                // for the next load-more. setNoMore(false) turns loading back on after an earlier
                // empty page.
                pageIndex = 0;
                recyclerView.setNoMore(false);
                newsList = ReadHistoryManager.queryHistoryPage(pageIndex, selectedDate);

                showNews(newsList, true);
                recyclerView.setPullLoadMoreCompleted();
                pageIndex++;
            }


            @Override
            public void onLoadMore() {

                newsList = ReadHistoryManager.queryHistoryPage(pageIndex, selectedDate);
                // A null or empty page ends paging and leaves pageIndex as it was. For example, if
                // pages 0 and 1 had records and page 2 is empty, pageIndex stays 2.
                if (newsList == null || newsList.size() == 0) {
                    recyclerView.setNoMore(true);
                } else {
                    showNews(newsList, false);
                    pageIndex++;
                }
                // This is called on both branches so that the load indicator always stops.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        // Starts the first load, using today's date set in initCalendar.
        recyclerView.refreshWithPull();

    }

    /**
     * 显示新闻列表
     */
    public void showNews(List<NewsHistory> carousels, boolean isRefresh) {
        // The adapter and its click handler are created once, on the first call, and reused after
        // that.
        if (adapter == null) {
            adapter = new HistoryNewsAdapter(false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsHistory>() {
                @Override
                public void onItemClick(View itemView, int position, NewsHistory itemBean) {
                    Intent intent = new Intent();
                    NewsBean newsBean = new NewsBean();
                    newsBean.id = itemBean.getId();
                    newsBean.channel_id = itemBean.getChannel_id();
                    newsBean.date_time = itemBean.getTime();
                    newsBean.title = itemBean.getTitle();
                    newsBean.media_type = itemBean.getMedia_type();
                    newsBean.share_url = itemBean.getShare_url();
                    newsBean.img_url = itemBean.image_url;
                    // Items whose city equals this value open through the city-news navigator.
                    // Every other value, including null, goes through the general news navigator.
                    if ("zaozhuang".equals(itemBean.city)) {
                        CityNewsNavigator.openNews(activity, newsBean);
                    } else {
                        NewsNavigator.openNewsByOperation(activity, newsBean);
                    }
                }
            });
        }

        // Refresh results replace the shown items, and load-more results are appended after them.
        if (isRefresh) {
            adapter.setDatas(carousels);
        } else {
            adapter.addDatas(carousels);
        }
    }


    /**
     * initial the calendar
     */
    private void initCalendar() {

        //set calendar view's size adapt to screen
        int calendarViewWidth = ScreenUtil.getScreenWidth((Context) activity);
        // Seven tiles per row span the screen width, each half as tall as it is wide; a 1080-pixel
        // screen gives tiles of 154 by 77.
        calendarView.setTileWidth(calendarViewWidth / 7);
        calendarView.setTileHeight((calendarViewWidth / 7) / 2);
        //set calendar view's weekdays
        calendarView.setWeekDayFormatter(new com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));
        //set calendar view's first day of week, minimum date, maximum date and display mode
        calendarView.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).setMinimumDate(CalendarDay.from(2017, 0, 1))
                .setMaximumDate(DateUtil.lastDayOfCurrentMonth()).setCalendarDisplayMode(CalendarMode.MONTHS).commit();

        Date now = DateUtil.now();
        selectedDate = DateUtil.formatDate(now);
        //set current date as selected date.
        calendarView.setSelectedDate(now);

        // For example, a day with 5 records shows as "5条".
        int number = ReadHistoryManager.countReadRecords(selectedDate);
        countView.setText(number + "条");
        //set has read dates as dark style
        Date date = DateUtil.parse(selectedDate, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Marks the read days of the month that contains today; other months are handled in
        // onMonthChanged.
        ArrayList<Calendar> readDateList = ReadHistoryManager.getReadDateList(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        calendarView.addDecorator(readDays.setDates(readDateList));
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
    }

    //days be selected
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // The shared date is updated before the refresh, so the reload queries the newly picked
        // day.
        selectedDate = DateUtil.formatDate(date.getDate());
        recyclerView.refresh();
        int number = ReadHistoryManager.countReadRecords(selectedDate);
        countView.setText(number + "条");
    }

    //pages was selected
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Replaces the dates on the existing decorator, and invalidateDecorators makes the
        // calendar redraw with them.
        readDays.setDates(ReadHistoryManager.getReadDateList(date.getYear(), date.getMonth()));
        widget.invalidateDecorators();
    }
}
