/*
 * Binds learning-record entries into rows: required or elective flag, title, completion date,
 * course hours, score, and a play control. A null text field is skipped and leaves the recycled
 * view's old text. Tapping play opens the course video through CourseVideoOpener, but only for
 * entries whose code is present.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.util.CourseVideoOpener;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply4;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 学习记录
 */
public class LearnRecordAdapter extends BaseRecyclerAdapter<ListReply4.ListEntry3> {

    private Activity activity;

    public LearnRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_learn_record;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, final ListReply4.ListEntry3 entry) {
        TextView       tv_compulsory_flag = getView(holder, R.id.tv_compulsory_flag);//是否必修
        TextView       tv_title           = getView(holder, R.id.tv_title);//名称
        TextView       tv_time            = getView(holder, R.id.tv_time);//时间
        TextView       tv_hour            = getView(holder, R.id.tv_hour);//课程课时
        TextView       tv_score           = getView(holder, R.id.tv_score);//得分
        TextView       tv_play            = getView(holder, R.id.tv_play);//播放


        if (entry.type != null) {
            // Type "1" shows "必修" and any other non-null type shows "选修".
            if ("1".equals(entry.type)) {
                tv_compulsory_flag.setText("必修");
            } else {
                tv_compulsory_flag.setText("选修");
            }
        }
        if (entry.title != null) {
            tv_title.setText("\t\t\t\t\t" + entry.title);
            tv_title.requestLayout();
        }
        // The date is formatted before the check, but it is displayed only when time is non-zero.
        String time = DateUtil.format(DateUtil.getCalendar(entry.time).getTime(), "MM月dd日");
        // A time of 0 means there is no completion date, so "暂无" is shown in place of a formatted
        // one.
        if (entry != null && entry.time != 0) {
            tv_time.setText("完成日期 " + time);
        } else {
            tv_time.setText("完成日期 暂无");
        }
        if (entry.code != null) {
            // The code field supplies the course hours shown after the "课程学时" prefix.
            tv_hour.setText("课程学时 " + entry.code);
        }
        if (entry.note != null) {
            tv_score.setText("成绩 " + entry.note);
        }
        // The listener is replaced on each bind, so taps act on the entry this row currently
        // shows.
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null code makes the tap do nothing. Otherwise the entry id and the "学习记录"
                // label go to the opener along with the activity from the constructor.
                if (entry.code != null) {
                    CourseVideoOpener.openCourseVideo(activity, "学习记录", entry.id);
                }
            }
        });
    }
}
