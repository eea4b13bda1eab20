/*
 * Shows a mixed list in which items with an empty id become channel heading rows and all others
 * become video rows. Each kind gets its own layout through its view type. Both kinds show the
 * title. Video rows also show a picture, or the placeholder when there is no image path or the
 * "setting_nopic" preference is on. Relative image paths are prefixed with the mobile portal host,
 * and images load through the row's context.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * Video home rows: a video channel (no id) as a heading, a video with its picture and title.
 */
public class VideoListAdapter extends BaseRecyclerAdapter<NewsBean> {

    @Override
    public int getItemViewType(int position) {
        // Type 0 means an item with an empty id (a heading). Type 1 means any item with an id (a
        // video). getItemLayoutId and setUpData both depend on these two values.
        return TextUtils.isEmpty(getItem(position).id) ? 0 : 1;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == 0 ? R.layout.recycler_item_video_channel : R.layout.recycler_item_video;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, NewsBean data) {
        ((TextView) getView(holder, R.id.tv_title)).setText(data.title);
        // Heading layouts have no picture, so only type 1 touches the image view.
        if (viewType == 1) {
            ImageView imageView = (ImageView) getView(holder, R.id.imageView);
            if (TextUtils.isEmpty(data.img_url) || SpUtil.getBoolean("setting_nopic", false)) {
                // Setting the placeholder explicitly stops a recycled row from showing the
                // previous video's picture.
                imageView.setImageResource(R.drawable.listnews_placeholder);
            } else {
                // For example, "/v/1.jpg" becomes the mobile portal host followed by "/v/1.jpg".
                // Addresses starting with "http" are used as they are.
                String url = data.img_url.startsWith("http") ? data.img_url : "https://app.mobileportal.example" + data.img_url;
                ImageLoader.load(holder.itemView.getContext(), url, imageView, R.drawable.listnews_placeholder);
            }
        }
    }
}
