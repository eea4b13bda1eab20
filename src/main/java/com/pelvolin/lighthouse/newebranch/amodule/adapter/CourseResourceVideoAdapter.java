/*
 * Binds education-video course rows. Each row shows the course name, a thumbnail, an optional
 * compulsory label, the publish time, and a bottom divider that is hidden on the last row.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 组织生活-教育视频
 */
public class CourseResourceVideoAdapter extends BaseRecyclerAdapter<CourseResourceListReply.DataBean> {

    /**
     * Fixed at construction, so it applies to every row.
     */
    private boolean showCompulsory;//显示必修标签

    public CourseResourceVideoAdapter(boolean showCompulsory) {
        super();
        this.showCompulsory = showCompulsory;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_orgstudyvideo;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int itemType, CourseResourceListReply.DataBean item) {
        TextView titleView = (TextView) getView(holder, R.id.tv_title);
        TextView timeView = (TextView) getView(holder, R.id.tv_time);
        TextView labelView = (TextView) getView(holder, R.id.tv_label);
        View divider = getView(holder, R.id.divider);
        ImageView imageView = (ImageView) getView(holder, R.id.imageView);

        titleView.setText(item.courseName);
        titleView.requestLayout();

        String imageUrl;
        // An absolute http or https path is used as it is. Anything else is treated as relative
        // and appended to the fixed media base, so "abc.jpg" becomes the base followed by
        // "abc.jpg".
        if (item.screenShotPath != null && (item.screenShotPath.startsWith("http://") || item.screenShotPath.startsWith("https://"))) {
            imageUrl = item.screenShotPath;
        } else {
            imageUrl = "https://media.example/img320/video-img/" + item.screenShotPath;
        }
        // The placeholder drawable stands in for the thumbnail until the image loads.
        ImageLoader.load(holder.itemView.getContext(), imageUrl, imageView, R.drawable.listnews_placeholder);

        // The label and its divider are toggled together, so they are either both shown or both
        // gone.
        if (showCompulsory) {
            labelView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            labelView.setText(item.compulsoryFlag);
        } else {
            labelView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // A publish time of 0 or less clears the time text instead of formatting it.
        timeView.setText(item.publishTime > 0 ? DateUtil.formatMillisDateTime(item.publishTime) : null);

        // Both branches set the divider's visibility because holders are recycled, so a row that
        // was once last must show its divider again.
        if (position == getDataCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }


}
