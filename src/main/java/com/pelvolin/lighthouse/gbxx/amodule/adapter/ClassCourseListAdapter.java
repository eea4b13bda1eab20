/*
 * Binds class course rows: a screenshot loaded through ImageLoader with a placeholder drawable,
 * the course name, a required or elective label and the creation date. The bottom divider is
 * hidden on the last row only.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.api.ApiUrls;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 班级课程列表
 */

public class ClassCourseListAdapter extends BaseRecyclerAdapter<ClassCourseListReply.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_course_list;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, ClassCourseListReply.DataBean bean) {
        ImageView iconView = getView(holder, R.id.icon_video_play);
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvLabel = getView(holder, R.id.tv_label);
        TextView tvTime = getView(holder, R.id.tv_time);

        // ApiUrls.getImageUrl turns the stored screenshotPath into the URL handed to the loader.
        ImageLoader.load(holder.itemView.getContext(),
                ApiUrls.getImageUrl(bean.screenshotPath),
                imageView,
                R.drawable.listnews_placeholder);

        tvTitle.setText(bean.courseName);
        tvTitle.requestLayout();
        // compulsoryFlag "1" shows 必修 (required). Any other value, null included, shows 选修
        // (elective).
        if ("1".equals(bean.compulsoryFlag))
            tvLabel.setText("必修");
        else
            tvLabel.setText("选修");
        // The createTime millis are formatted to a year-month-day label.
        tvTime.setText(DateUtil.formatMillis(bean.createTime, "yyyy年MM月dd日"));

        // Compares against getDataCount() - 1, so with 5 courses only position 4 hides its
        // divider. The else branch restores the divider on a recycled row that was last before.
        if (position == getDataCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }

}
