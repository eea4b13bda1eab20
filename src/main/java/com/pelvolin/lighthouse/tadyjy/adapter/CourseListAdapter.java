/*
 * Binds course entries into rows with a thumbnail, title, a required or elective label, a date,
 * and a divider that is hidden under the last row. The thumbnail URL is built by
 * ApiUrls.videoImageUrl from entry.status. The date comes from entry.time through
 * DateUtil.getCalendar and is formatted as year, month and day.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.api.ApiUrls;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply3;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class CourseListAdapter extends BaseRecyclerAdapter<ListReply3.ListEntry2> {
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_course_list;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, ListReply3.ListEntry2 entry) {
        ImageView iconVideoPlay = getView(holder, R.id.icon_video_play);
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_label = getView(holder, R.id.tv_label);
        TextView tv_time = getView(holder, R.id.tv_time);

        // Shows the placeholder drawable until the image from the built URL is loaded.
        ImageLoader.load(holder.itemView.getContext(), ApiUrls.videoImageUrl(entry.status), imageView, R.drawable.listnews_placeholder);
        tv_title.setText(entry.name);
        tv_title.requestLayout();
        // Only code "1" gives "必修". A null or any other code gives "选修".
        if ("1".equals(entry.code)) {
            tv_label.setText("必修");
        } else {
            tv_label.setText("选修");
        }

        tv_time.setText(DateUtil.format(DateUtil.getCalendar(entry.time).getTime(), "yyyy年MM月dd日"));
        // With 5 data items, position 4 hides the divider. The else branch sets it back to
        // visible, because a recycled view may have hidden it for a last row.
        if (position == getDataCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }
}
