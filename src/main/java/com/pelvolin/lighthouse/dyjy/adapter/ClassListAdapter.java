/*
 * Adapter for the class list. Each row shows the class name, the publish time, total, finished and
 * in-progress course counts, and a headcount. The name and the three counts are written only when
 * they are non-null. The headcount shows "全部" for open classes, a sized number with "人" for other
 * classes, or nothing when the number is empty.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.SpannableBuilder;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 动员教育 班级列表
 */
public class ClassListAdapter extends BaseRecyclerAdapter<ClassListReply.DataBean> {

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_dyjy_class_list_doing;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, ClassListReply.DataBean bean) {
        TextView titleView = getView(holder, R.id.tv_title);
        TextView timeView = getView(holder, R.id.tv_time);
        TextView totalSubjectView = getView(holder, R.id.tv_total_subject);
        TextView doneSubjectView = getView(holder, R.id.tv_done_subject);
        TextView doingSubjectView = getView(holder, R.id.tv_doing_subject);
        TextView peopleNumView = getView(holder, R.id.tv_people_num);

        // A null field skips setText, so a recycled row keeps the text it had before for that
        // field.
        if (bean.className != null) {
            titleView.setText(bean.className);
        }

        timeView.setText(DateUtil.formatMillisDateTime(bean.publishTime));
        if (bean.totalCourseCount != null) {
            totalSubjectView.setText(bean.totalCourseCount);
        }
        if (bean.finishedCourseCount != null) {
            doneSubjectView.setText(bean.finishedCourseCount);
        }
        if (bean.studyingCourseCount != null) {
            doingSubjectView.setText(bean.studyingCourseCount);
        }

        // openFlag "1" shows "全部" whatever classUserNum holds.
        if ("1".equals(bean.openFlag)) {
            peopleNumView.setText("全部");
        } else {
            // TextUtils.isEmpty is true for both null and "". setText(null) then clears any text
            // left from a recycled row.
            if (!TextUtils.isEmpty(bean.classUserNum)) {
                // For example, classUserNum "40" shows "40" at 21dp and then "人" at 14dp.
                peopleNumView.setText(new SpannableBuilder()
                        .appendSize(bean.classUserNum, DensityUtils.dp2px(holder.convertView.getContext(), 21))
                        .appendSize("人", DensityUtils.dp2px(holder.convertView.getContext(), 14))
                        .build());
            } else {
                peopleNumView.setText(null);
            }
        }
    }
}
