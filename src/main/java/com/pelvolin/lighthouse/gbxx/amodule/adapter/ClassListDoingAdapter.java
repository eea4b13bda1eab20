/*
 * Binds rows for classes in progress: name, publish time, the counts of total, finished and
 * in-progress courses, and a headcount. The headcount reads 全部 (all) for open classes; otherwise
 * it is a large number followed by a smaller 人 unit.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.SpannableBuilder;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 班级列表  正在开展的
 */

public class ClassListDoingAdapter extends BaseRecyclerAdapter<ClassListReply.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_list_doing;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, ClassListReply.DataBean bean) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvTotalSubject = getView(holder, R.id.tv_total_subject);
        TextView tvDoneSubject = getView(holder, R.id.tv_done_subject);
        TextView tvDoingSubject = getView(holder, R.id.tv_doing_subject);
        TextView tvPeopleNum = getView(holder, R.id.tv_people_num);

        // A null name leaves the view's current text untouched. The three course counts below
        // follow the same rule.
        if (bean.className != null) {
            tvTitle.setText(bean.className);
        }
        tvTime.setText(DateUtil.formatDateTime(bean.publishTime));
        if (bean.totalCourseCount != null) {
            tvTotalSubject.setText(bean.totalCourseCount);
        }
        if (bean.finishedCourseCount != null) {
            tvDoneSubject.setText(bean.finishedCourseCount);
        }
        if (bean.studyingCourseCount != null) {
            tvDoingSubject.setText(bean.studyingCourseCount);
        }

        // openFlag "1" shows 全部 whatever classUserNum holds. Otherwise a null or empty
        // classUserNum clears the view. A value such as "30" becomes a 21sp "30" followed by a
        // 14sp "人".
        if ("1".equals(bean.openFlag)) {
            tvPeopleNum.setText("全部");
        } else {
            if (!TextUtils.isEmpty(bean.classUserNum)) {
                tvPeopleNum.setText(new SpannableBuilder()
                        .appendSize(bean.classUserNum, DensityUtils.sp2px(holder.convertView.getContext(), 21f))
                        .appendSize("人", DensityUtils.sp2px(holder.convertView.getContext(), 14f)).build()
                );
            } else {
                tvPeopleNum.setText(null);
            }
        }
    }

}
