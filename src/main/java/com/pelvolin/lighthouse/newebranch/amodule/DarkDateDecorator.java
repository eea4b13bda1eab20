/*
 * Puts a dark grey DotSpan of radius 5 under each given day of a MaterialCalendarView. The days
 * are fixed when the decorator is built. shouldDecorate checks whether a day is in the list, and
 * decorate adds the span.
 */
package com.pelvolin.lighthouse.newebranch.amodule;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Marks the given days of a calendar with a dark dot (the days that hold a plan or meeting).
 */
public class DarkDateDecorator implements DayViewDecorator {
    private final List<CalendarDay> days = new ArrayList<>();

    /**
     * dates must not be null, because the loop would throw. Duplicate dates are kept but only make
     * the lookup slightly longer.
     */
    public DarkDateDecorator(List<Calendar> dates) {
        for (Calendar date : dates) {
            days.add(CalendarDay.from(date));
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Linear scan of the list for every day the calendar asks about.
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(5, Color.DKGRAY));
    }
}
