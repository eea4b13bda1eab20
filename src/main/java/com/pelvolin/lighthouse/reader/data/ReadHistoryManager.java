/*
 * Saves reading-history records to the local database through the shared database manager, and
 * reads them back. Two add methods map a news item or a video detail onto a record stamped with
 * the current time and today's date. The query methods page and count records, newest first.
 * getReadDateList runs raw SQL to find the days in a month that have records. The page query and
 * the date lookup catch errors and return lists; the count lets exceptions through.
 */
package com.pelvolin.lighthouse.reader.data;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.Logger;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.pelvolin.lighthouse.master.entity.NewsHistoryDao;
import com.pelvolin.lighthouse.master.http.entity.VideoDetailReply;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ReadHistoryManager {
    /**
     * 添加阅读记录
     */
    public static boolean addNewsHistory(NewsBean bean) {
        // Copies fields one to one, using the news item's id as the record id.
        NewsHistory history = new NewsHistory();
        history.setId(bean.id);
        history.setTime(bean.date_time);
        history.setTitle(bean.title);
        history.setChannel_name(bean.channel);
        history.setChannel_id(bean.channel_id);
        history.setMedia_type(bean.media_type);
        history.setShare_url(bean.share_url);
        history.setImage_url(bean.img_url);
        // The millisecond stamp is the sort key for paging; the day string from DateUtil.today()
        // is the value getReadDateList groups by.
        history.setCurrent_timemillis(System.currentTimeMillis());
        String today = DateUtil.today();
        history.setRead_time(today);
        history.setCity(bean.city);
        boolean ret = DbManager.getInstance().save(history);
        return ret;
    }

    public static boolean addVideoHistory(VideoDetailReply bean) {
        NewsHistory history = new NewsHistory();
        history.setId(bean.id);
        history.setTime(bean.date_time);
        history.setTitle(bean.title);
        // Video records get an empty channel id and media type "1", and no channel name or city is
        // set.
        history.setChannel_id("");
        history.setMedia_type("1");
        history.setShare_url(bean.share_url);
        history.setImage_url(bean.img_url);
        history.setCurrent_timemillis(System.currentTimeMillis());
        String today = DateUtil.today();
        history.setRead_time(today);
        return DbManager.getInstance().save(history);
    }


    /**
     * 分页查询阅读记录，每页20条
     */
    public static List<NewsHistory> queryHistoryPage(int pageNo,String user_id) {
        // Zero-based pages of 20: page 0 covers rows 0 to 19, and page 2 starts at row 40.
        int offset = pageNo * 20;
        int limit = 20;
        List<NewsHistory> ret;
        try {
            QueryBuilder<NewsHistory> builder = DbManager.getInstance().queryBuilder(NewsHistory.class);
            builder.where(NewsHistoryDao.Properties.Read_time.eq(user_id));
            builder.offset(offset);
            builder.limit(limit);
            // Sorts newest first by the millisecond stamp, so the offset counts back from the
            // latest record.
            builder.orderDesc(NewsHistoryDao.Properties.Current_timemillis);
            ret = DbManager.getInstance().query(builder);
        }catch (Exception e){
            // Any query error yields an empty list rather than null, so callers can iterate the
            // result directly.
            ThrowableExtension.printStackTrace(e);
            ret=new ArrayList<NewsHistory>();
        }
        return ret;
    }

    public static int countReadRecords(String user_id) {
        QueryBuilder<NewsHistory> builder = DbManager.getInstance().queryBuilder(NewsHistory.class);
        builder.where(NewsHistoryDao.Properties.Read_time.eq(user_id));
        builder.orderDesc(NewsHistoryDao.Properties.Current_timemillis);
        // count() returns a long that is cast to int; unlike the page query, exceptions here are
        // not caught.
        int ret = (int) builder.count();
        return ret;
    }

    /**
     * 查询指定月份内有阅读记录的日期
     */
    public static ArrayList<Calendar> getReadDateList(int year, int month) {
        ArrayList<Calendar> calendars = new ArrayList<Calendar>();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so January is 0; day 1 of that month anchors both
        // bounds.
        calendar.set(year, month, 1);
        // Widens the range by a day on each side before the inclusive BETWEEN; both bounds are
        // formatted with DateUtil.formatDateTime and compared against READ_TIME.
        Date firstDay = DateUtil.addDays(calendar.getTime(), -1);
        Date lastDay = DateUtil.addDays(DateUtil.lastDayOfMonth(calendar).getTime(), 1);
        Cursor c = null;
        try {
            // Returns one row per distinct READ_TIME value with its record count.
            String strSql = "SELECT READ_TIME, COUNT(ID) AS COUNT FROM  NEWS_HISTORY"
                    + " WHERE READ_TIME BETWEEN ? AND ?"
                    + " GROUP BY READ_TIME"
                    + " ORDER BY CURRENT_TIMEMILLIS";
            c = DbManager.getInstance().getDatabase().rawQuery(strSql, new String[]{DateUtil.formatDateTime(firstDay), DateUtil.formatDateTime(lastDay)});
            while (c.moveToNext()) {
                int count = c.getInt(c.getColumnIndex("COUNT"));
                String readTime = c.getString(c.getColumnIndex("READ_TIME"));
                if(count > 0) {
                    // Values that do not parse as yyyy-MM-dd are dropped instead of being added.
                    Date date = DateUtil.parse(readTime, "yyyy-MM-dd");
                    if (date != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        calendars.add(cal);
                    }
                }
            }
        }catch(Exception e){
            // Errors are logged, and any dates collected before the failure are still returned.
            Logger.warn("strSql", Logger.getStackTraceString(e));
        }finally{
            // Closing in finally releases the cursor on both the success path and the error path.
            if(c != null){
                c.close();
            }
        }
        return calendars;
    }
}
