/*
 * Adapter for a class's course list. Each row loads a screenshot URL built by
 * ApiUrls.getVideoImageUrl and shows the course name, a required or elective label and the
 * creation date. The bottom divider is hidden on the last row only.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.api.ApiUrls;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 班级课程列表
 */
public class ClassCourseListAdapter extends BaseRecyclerAdapter<ClassCourseListReply.DataBean> {
    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_dyjy_class_course_list;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, ClassCourseListReply.DataBean bean) {
        ImageView videoIconView = getView(holder, R.id.icon_video_play);
        ImageView imageView = getView(holder, R.id.imageView);
        TextView titleView = getView(holder, R.id.tv_title);
        TextView labelView = getView(holder, R.id.tv_label);
        TextView timeView = getView(holder, R.id.tv_time);

        // R.drawable.listnews_placeholder is passed to the loader together with the image URL.
        ImageLoader.load(holder.itemView.getContext(), ApiUrls.getVideoImageUrl(bean.screenshotPath), imageView,
                R.drawable.listnews_placeholder);
        titleView.setText(bean.courseName);
        titleView.requestLayout();
        // compulsoryFlag "1" gives 必修. Any other value, including null, gives 选修.
        if ("1".equals(bean.compulsoryFlag)) {
            labelView.setText("必修");
        } else {
            labelView.setText("选修");
        }
        // createTime is turned into a Calendar by DateUtil.getCalendar and printed with the
        // pattern yyyy年MM月dd日.
        timeView.setText(DateUtil.format(DateUtil.getCalendar(bean.createTime).getTime(), "yyyy年MM月dd日"));

        // The comparison uses getDataCount() - 1, so only the final data row loses its divider;
        // with 5 items, only position 4 hides it. The else branch shows the divider again, because
        // holders are reused.
        if (position == getDataCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }
}
