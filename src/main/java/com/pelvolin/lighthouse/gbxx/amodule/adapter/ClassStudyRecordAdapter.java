/*
 * Binds the rows of a study record: a required or elective tag, the course title indented by five
 * tabs, the completion date as month and day, earned hours and score, and a play button. Tapping
 * play opens the course through CoursePlayHelper with the held Activity. This happens only for
 * records whose courseHours is non-null.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.pelvolin.lighthouse.gbxx.navigation.CoursePlayHelper;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 班级学习记录
 */

public class ClassStudyRecordAdapter extends BaseRecyclerAdapter<ClassStudyRecordListReply.DataBean> {
    /**
     * Held for the click handler, which passes it to CoursePlayHelper.openCourse. It lives as long
     * as the adapter does.
     */
    private Activity activity;

    public ClassStudyRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_learn_record;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ClassStudyRecordListReply.DataBean bean) {
        TextView tvCompulsoryFlag = getView(holder, R.id.tv_compulsory_flag);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvDate = getView(holder, R.id.tv_time);
        TextView tvHour = getView(holder, R.id.tv_hour);
        TextView tvScore = getView(holder, R.id.tv_score);
        TextView tvPlay = getView(holder, R.id.tv_play);


        // A null flag leaves the tag's previous text. "1" reads 必修 and any other value reads 选修.
        if (bean.compulsoryFlag != null) {
            if ("1".equals(bean.compulsoryFlag)) {
                tvCompulsoryFlag.setText("必修");
            } else {
                tvCompulsoryFlag.setText("选修");
            }

        }

        if (bean.courseName != null) {
            tvTitle.setText("\t\t\t\t\t" + bean.courseName);
            tvTitle.requestLayout();
        }

        // endTime is read before the null check on bean below, so that check cannot guard this
        // line.
        String date = DateUtil.formatMillis(bean.endTime, "MM月dd日");
        if (bean != null) {
            // The label is 完成日期 followed by the "MM月dd日" text, a two-digit month and a two-digit
            // day each with its unit character.
            tvDate.setText("完成日期 " + date);
        }
        if (bean.courseHours != null) {
            tvHour.setText("所得学时 " + bean.courseHours);
        }
        if (bean.score != null) {
            tvScore.setText("成绩 " + bean.score);
        }

        // A new listener is set on every bind, replacing the one from the row's earlier bean, so a
        // recycled play button acts on the record now shown.
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Records with null courseHours do nothing when tapped.
                if (bean.courseHours != null) {
                    CoursePlayHelper.openCourse(activity, "学习记录", bean.courseId);
                }

            }
        });

    }

}
