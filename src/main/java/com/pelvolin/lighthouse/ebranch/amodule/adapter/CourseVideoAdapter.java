/*
 * Binds course video rows. Each row shows the course name, a thumbnail loaded from the screenshot
 * path and the creation time. Only when the adapter was built with compulsory true does it also
 * show a label carrying the row's compulsoryFlag text, together with its divider.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 课程视频
 */
public class CourseVideoAdapter extends BaseRecyclerAdapter<CourseResourceListReply.DataBean> {
    /**
     * Fixed for the adapter's lifetime; it decides for every row whether the label and its divider
     * are shown.
     */
    private boolean compulsory;

    public CourseVideoAdapter(boolean compulsory) {
        this.compulsory = compulsory;
    }

    @Override
    public int  getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_orgstudyvideo;
    }

    @Override
    public void setUpData(final BaseRecyclerAdapter.CommonHolder holder, final int position, int itemType, final CourseResourceListReply.DataBean data) {
        final TextView tv_title = (TextView) getView(holder, R.id.tv_title);
        TextView tv_time = (TextView) getView(holder, R.id.tv_time);
        TextView tv_label = (TextView) getView(holder, R.id.tv_label);
        View divider = getView(holder, R.id.divider);
        ImageView imageView = (ImageView) getView(holder, R.id.imageView);
        tv_title.setText(data.courseName);
        tv_title.requestLayout();
        String url = data.screenShotPath != null && (data.screenShotPath.startsWith("http://") || data.screenShotPath.startsWith("https://")) ? data.screenShotPath : "https://ebranch.example/img320/video-img/" + data.screenShotPath;
        ImageLoader.load(holder.itemView.getContext(), url, imageView, R.drawable.listnews_placeholder);
        if (compulsory) {
            tv_label.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tv_label.setText(data.compulsoryFlag);
        } else {
            tv_label.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // A createTime of 0 or less leaves the time text empty.
        tv_time.setText(data.createTime > 0 ? DateUtil.formatMillisDateTime(data.createTime) : null);
        // The last row hides its bottom divider. Both branches set visibility because a recycled
        // holder keeps the state of the row it showed before.
        if (position == getDataCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }

    }
}
