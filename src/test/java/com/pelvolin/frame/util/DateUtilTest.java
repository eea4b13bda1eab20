/*
 * Checks DateUtil's calendar-day difference, its last day of a month, and its parsing, using
 * calendars built in the default time zone.
 */
package com.pelvolin.frame.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;

/** The day arithmetic that the chat screens' date separators and the reading calendar rest on. */
public class DateUtilTest {

    /**
     * Builds a calendar at minute 30, second 15 of the given hour. The month is the zero-based
     * Calendar constant, and the milliseconds are left from the current time.
     */
    private static Calendar at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, 30, 15);
        return c;
    }

    @Test
    public void daysBetweenCountsCalendarDaysNotHours() {
        // 23:30 and 00:30 of the next day are one day apart; two times of one day are none
        assertEquals(1, DateUtil.daysBetween(at(2024, Calendar.MARCH, 2, 0), at(2024, Calendar.MARCH, 1, 23)));
        // Twelve hours apart within one day count as zero. The result is the first argument minus
        // the second, so a date thirty days before the second gives -30.
        assertEquals(0, DateUtil.daysBetween(at(2024, Calendar.MARCH, 1, 8), at(2024, Calendar.MARCH, 1, 20)));
        assertEquals(-30, DateUtil.daysBetween(at(2024, Calendar.MAY, 1, 8), at(2024, Calendar.MAY, 31, 8)));
    }

    @Test
    public void daysBetweenSpansADaylightSavingChange() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched only for this case and restored in finally, so other tests
        // keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        // A plain millisecond difference would give 23 hours over that night and truncate to 0
        // days; the expected 1 requires counting calendar days.
        try {
            // the night to 1 April 2024 is an hour short there
            assertEquals(1, DateUtil.daysBetween(at(2024, Calendar.APRIL, 1, 8), at(2024, Calendar.MARCH, 31, 8)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void lastDayOfMonthRollsOverTheYearAndLeapDays() {
        // December checks the month that ends the year; the two Februaries check a leap year
        // against a common one.
        assertEquals(31, DateUtil.lastDayOfMonth(at(2023, Calendar.DECEMBER, 5, 9)).get(Calendar.DAY_OF_MONTH));
        assertEquals(29, DateUtil.lastDayOfMonth(at(2024, Calendar.FEBRUARY, 5, 9)).get(Calendar.DAY_OF_MONTH));
        assertEquals(28, DateUtil.lastDayOfMonth(at(2023, Calendar.FEBRUARY, 5, 9)).get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void parseFallsBackToNullOnAnUnreadableDate() {
        // An unreadable string gives null rather than an exception, and a leap day parses to day
        // 29.
        assertEquals(null, DateUtil.parse("not a date", "yyyy-MM-dd"));
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.parse("2024-02-29", "yyyy-MM-dd"));
        assertEquals(29, c.get(Calendar.DAY_OF_MONTH));
    }
}
