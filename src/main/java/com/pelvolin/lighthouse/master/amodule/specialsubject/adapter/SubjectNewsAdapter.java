/*
 * Binds NewsBean rows for a special topic's news list into one row layout: title, time, an
 * optional channel label with divider, and an optional thumbnail. The label shows on all rows or
 * on none, set once in the constructor. The thumbnail is hidden when the item has no img_url or
 * the "setting_nopic" preference is true. The time row's top margin is 10 dp without a thumbnail
 * and 0 with one. Images load through the fragment when one was given, otherwise through the
 * activity field.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.adapter;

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
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class SubjectNewsAdapter extends BaseRecyclerAdapter<NewsBean> {
    private boolean         showChannel;
    private TabFragment     fragment;
    /**
     * Used as the image-loading owner only when fragment is null.
     */
    private ToolbarActivity activity;

    public SubjectNewsAdapter(TabFragment fragment, boolean showChannel) {
        this.fragment = fragment;
        this.showChannel = showChannel;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row uses the same layout whatever the viewType.
        return R.layout.recycler_item_newslist_def;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, final int viewType, final int position, NewsBean data) {
        ImageView        imageView   = (ImageView) getView(holder, R.id.imageView);
        RelativeLayout   rl_imageView   = (RelativeLayout) getView(holder, R.id.rl_imageView);
        TextView         tv_title    = (TextView) getView(holder, R.id.tv_title);
        TextView         tv_time     = (TextView) getView(holder, R.id.tv_time);
        TextView         tv_label    = (TextView) getView(holder, R.id.tv_label);
        View             rl_time_tag = getView(holder, R.id.rl_time_tag);
        View             divider     = getView(holder, R.id.divider);

        tv_title.setText(data.title);
        tv_title.requestLayout();
        tv_time.setText(data.date_time);
        // Label and divider visibility are set in both branches so a recycled row never keeps the
        // other state.
        if (showChannel) {
            tv_label.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tv_label.setText(data.channel);
        } else {
            tv_label.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // Both branches set the margin, visibility and image because holders are reused; clearing
        // the bitmap stops an old thumbnail showing in a row that now has none.
        if (TextUtils.isEmpty(data.img_url) || SpUtil.getBoolean("setting_nopic", false)) {
            ((RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams()).topMargin = DensityUtils.dp2px(holder.itemView.getContext(), 10.0F);
            imageView.setImageBitmap(null);
            rl_imageView.setVisibility(View.GONE);
        } else {
            ((RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams()).topMargin = 0;
            rl_imageView.setVisibility(View.VISIBLE);
            // Values that already start with "http" are used as they are, while paths such as
            // "/img/a.jpg" get the site host put in front.
            String urlString = data.img_url.startsWith("http") ? data.img_url : "http://www.portal.example" + data.img_url;
            ImageLoader.load(fragment == null ? activity : fragment, urlString, imageView, R.drawable.listnews_placeholder);
        }
    }
}
