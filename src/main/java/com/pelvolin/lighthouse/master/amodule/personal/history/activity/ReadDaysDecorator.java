/*
 * Keeps a set of calendar days and gives each of them a solid ColorDrawable background in a
 * MaterialCalendarView. setDates fills the set, the view asks shouldDecorate for each day, and
 * decorate then styles the days it matched.
 */
package com.pelvolin.lighthouse.master.amodule.personal.history.activity;

import android.graphics.drawable.ColorDrawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * 日历中有阅读记录的日期显示为深色
 */
public class ReadDaysDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> days = new HashSet<>();

    /**
     * Replaces the marked days rather than adding to them, and a null list just clears them.
     * Returns this so the call can be chained.
     */
    public ReadDaysDecorator setDates(List<Calendar> dates) {
        days.clear();
        if (dates != null) {
            for (Calendar date : dates) {
                days.add(CalendarDay.from(date));
            }
        }
        return this;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(new ColorDrawable(0xFFD9D9D9));
    }
}
