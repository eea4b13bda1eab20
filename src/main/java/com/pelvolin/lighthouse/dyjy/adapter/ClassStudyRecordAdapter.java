/*
 * Adapter for a user's class study records. Each row shows a required or elective label, the
 * course name, a completion date, the course hours and the score. The name, label, hours and score
 * are written only when non-null. The row's play view opens the course through
 * CourseVideoLauncher, using the Activity given to the constructor.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.coursedetail.CourseVideoLauncher;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ClassStudyRecordAdapter extends BaseRecyclerAdapter<ClassStudyRecordListReply.DataBean> {
    /**
     * This Activity is passed to CourseVideoLauncher.launchCourse when play is tapped.
     */
    private Activity activity;

    public ClassStudyRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_dyjy_class_learn_record;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, final int position, int viewType, final ClassStudyRecordListReply.DataBean bean) {
        TextView labelView = getView(holder, R.id.tv_compulsory_flag);
        TextView textView = getView(holder, R.id.tv_title);
        TextView finishtimeView = getView(holder, R.id.tv_time);
        TextView hourTimeView = getView(holder, R.id.tv_hour);
        TextView scoreView = getView(holder, R.id.tv_score);
        TextView playView = getView(holder, R.id.tv_play);

        // A null compulsoryFlag leaves the label as it was. "1" gives 必修 and anything else gives
        // 选修.
        if (bean.compulsoryFlag != null) {
            if ("1".equals(bean.compulsoryFlag)) {
                labelView.setText("必修");
            } else {
                labelView.setText("选修");
            }
        }

        if (bean.courseName != null) {
            // Five tab characters are put in front of the course name.
            textView.setText("\t\t\t\t\t" + bean.courseName);
            textView.requestLayout();
        }

        // The MM月dd日 string is built before the zero check, so an endTime of 0 is still formatted
        // but never shown.
        final String dateString = DateUtil.format(DateUtil.getCalendar(bean.endTime).getTime(), "MM月dd日");
        // An endTime of 0 shows "完成日期 暂无". Any other value shows the month and day after "完成日期".
        if (bean == null || bean.endTime == 0) {
            finishtimeView.setText("完成日期 暂无");
        } else {
            finishtimeView.setText("完成日期 " + dateString);
        }

        if (bean.courseHours != null) {
            hourTimeView.setText("课程学时 " + bean.courseHours);
        }
        if (bean.score != null) {
            scoreView.setText("成绩 " + bean.score);
        }

        // A new listener is made on each bind, so it captures this row's bean.
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch happens only when courseHours is non-null; otherwise the tap does
                // nothing. The title "学习记录" and the course id are passed along.
                if (bean.courseHours != null) {
                    CourseVideoLauncher.launchCourse(activity, "学习记录", bean.courseId);
                }
            }
        });

    }
}
