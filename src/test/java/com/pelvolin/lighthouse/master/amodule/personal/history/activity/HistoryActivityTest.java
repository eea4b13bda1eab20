/*
 * Records one article as read today through the read history manager, then opens the history
 * screen and checks that it lists the article with a count of one. Calendar marking is tested by
 * building a ReadDaysDecorator from this month's read dates, then asking it directly which days it
 * would mark.
 */
package com.pelvolin.lighthouse.master.amodule.personal.history.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.reader.data.ReadHistoryManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HistoryActivityTest {

    /** Today's reads are listed and counted, and today is marked as a read day on the calendar. */
    @Test
    public void todaysReadsAreListedAndMarked() {
        // No backend is started, because the history comes only from the local record added below.
        // That record must exist before the activity is built.
        NewsBean bean = new NewsBean();
        bean.id = "2001";
        bean.title = "全市基层党组织开展主题党日活动";
        bean.channel_id = "3001";
        bean.media_type = "0";
        ReadHistoryManager.addNewsHistory(bean);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        View root = history.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("全市基层党组织开展主题党日活动"));
        assertTrue(texts(root).contains("1条"));
        // The decorator is given the same month's read dates the screen uses, so today must match
        // and an unrelated fixed day must not.
        ReadDaysDecorator marks = new ReadDaysDecorator().setDates(ReadHistoryManager.getReadDateList(
                Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH)));
        assertTrue(marks.shouldDecorate(CalendarDay.today()));
        assertFalse(marks.shouldDecorate(CalendarDay.from(2017, 0, 2)));
        assertEquals(View.VISIBLE, history.findViewById(R.id.material_calendarView).getVisibility());
    }
}
