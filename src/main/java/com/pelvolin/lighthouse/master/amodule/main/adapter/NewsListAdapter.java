/*
 * Binds news items to list rows. Each row gets a title, a time, an optional channel label and
 * divider, and a picture with a play mark for videos. The picture is dropped when the item has
 * none or the "setting_nopic" preference is on. In that case the time row moves down 10dp to fill
 * the space. Picture addresses that do not start with "http" get a host prefix: the city host by
 * default or, through the three-argument constructor, the main portal host. Images load through
 * the fragment when one is given, otherwise through the row's context.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * News list rows: title, channel, time and the picture (a play mark on videos). Pictures with a
 * relative address come from the portal, or from the city portal for city news.
 */
public class NewsListAdapter extends BaseRecyclerAdapter<NewsBean> {
    /**
     * May be null. Image loading then falls back to the row view's context.
     */
    private TabFragment fragment;
    private boolean     showChannel;
    /**
     * Fixed at construction and put in front of relative image paths only.
     */
    private String      imageHost;

    /**
     * City news list.
     */
    public NewsListAdapter(TabFragment fragment, boolean showChannel) {
        // The two-argument form always selects the city host.
        this(fragment, showChannel, true);
    }

    public NewsListAdapter(TabFragment fragment, boolean showChannel, boolean isCity) {
        this.fragment = fragment;
        this.showChannel = showChannel;
        this.imageHost = isCity ? "http://city.portal.example" : "http://www.portal.example";
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_newslist_def;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, NewsBean data) {
        ImageView imageView = (ImageView) getView(holder, R.id.imageView);
        View      iconPlay = getView(holder, R.id.icon_video_play);
        View      imageLayout = getView(holder, R.id.rl_imageView);
        View      timeTag = getView(holder, R.id.rl_time_tag);
        TextView  label = (TextView) getView(holder, R.id.tv_label);

        ((TextView) getView(holder, R.id.tv_title)).setText(data.title);
        ((TextView) getView(holder, R.id.tv_time)).setText(data.date_time);
        label.setText(data.channel);
        // The label and the divider above it are shown or hidden together, so a row without a
        // channel leaves no stray separator.
        label.setVisibility(showChannel ? View.VISIBLE : View.GONE);
        getView(holder, R.id.divider).setVisibility(showChannel ? View.VISIBLE : View.GONE);

        // Both branches set the margin, visibility and image, because holders are recycled and a
        // row would otherwise keep the state of the item shown before.
        if (TextUtils.isEmpty(data.img_url) || SpUtil.getBoolean("setting_nopic", false)) {
            ((RelativeLayout.LayoutParams) timeTag.getLayoutParams()).topMargin = DensityUtils.dp2px(holder.itemView.getContext(), 10);
            // Clears the picture left by a recycled holder's previous item.
            imageView.setImageBitmap(null);
            imageLayout.setVisibility(View.GONE);
        } else {
            ((RelativeLayout.LayoutParams) timeTag.getLayoutParams()).topMargin = 0;
            imageLayout.setVisibility(View.VISIBLE);
            // Only a media_type of "1" shows the play mark over the picture.
            iconPlay.setVisibility("1".equals(data.media_type) ? View.VISIBLE : View.GONE);
            // The prefix "http" also covers "https" addresses. For example, "/upload/a.jpg"
            // becomes imageHost + "/upload/a.jpg", while a full address is used as it is.
            String url = data.img_url.startsWith("http") ? data.img_url : imageHost + data.img_url;
            ImageLoader.load(fragment == null ? holder.itemView.getContext() : fragment, url, imageView, R.drawable.listnews_placeholder);
        }
        // The last row, at position getDataCount() - 1, hides its bottom divider. With 5 items
        // only position 4 does so.
        getView(holder, R.id.bottom_divider).setVisibility(position == getDataCount() - 1 ? View.GONE : View.VISIBLE);
    }
}
