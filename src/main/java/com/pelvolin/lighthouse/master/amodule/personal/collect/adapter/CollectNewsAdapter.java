/*
 * Binds saved news items into rows for the favourites list. Each row becomes a video row, an image
 * row or a text-only row, chosen from the item's media type, its image URL and the no-picture
 * setting. A shared preference flag puts every row into edit mode, which shows a check icon;
 * tapping the icon toggles the item's isChecked flag in place. The selection therefore lives on
 * the NewsBean objects themselves, so the holder of the list can read which items are checked.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.adapter;

import android.graphics.Color;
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

/**
 * 收藏—新闻Adpater
 */

public class CollectNewsAdapter extends BaseRecyclerAdapter<NewsBean> {

    /**
     * Used as the image-loading context, with activity used instead when host is null.
     */
    private TabFragment     host;
    private ToolbarActivity activity;
    /**
     * When true, each row shows the item's channel label and the divider next to it.
     */
    private boolean         showChannel;

    public CollectNewsAdapter(TabFragment host, boolean showChannel) {
        this.host = host;
        this.showChannel = showChannel;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_collect_newslist;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so all rows share one layout and one pool of
        // recycled holders.
        return 1;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder viewHolder, int position, int itemType, final NewsBean item) {
        final RelativeLayout itemLayout = (RelativeLayout) getView(viewHolder, R.id.rl_item_news);
        final ImageView imageView = (ImageView) getView(viewHolder, R.id.imageView);
        RelativeLayout imageViewLayout = (RelativeLayout) getView(viewHolder, R.id.rl_imageView);
        ImageView playVideoIcon = (ImageView) getView(viewHolder, R.id.icon_video_play);
        TextView tvTitle = (TextView) getView(viewHolder, R.id.tv_title);
        TextView tvDateTime = (TextView) getView(viewHolder, R.id.tv_time);
        TextView tvLabel = (TextView) getView(viewHolder, R.id.tv_label);
        View divider = getView(viewHolder, R.id.divider);
        final ImageView checkIcon = (ImageView) getView(viewHolder, R.id.iv_collect_check);
        final View rlTimeTag = getView(viewHolder, R.id.rl_time_tag);

        tvTitle.setText(item.title);
        tvTitle.requestLayout();
        tvDateTime.setText(item.date_time);

        if (showChannel) {
            tvLabel.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tvLabel.setText(item.channel);
        } else {
            tvLabel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        //单图展示方式
        if ("1".equals(item.media_type)) {
            //视频
            ((RelativeLayout.LayoutParams) rlTimeTag.getLayoutParams()).topMargin = 0;
            // Video items always show the thumbnail and play icon, whatever the no-picture setting
            // is. The time row's margin is reset to 0 because recycled holders may carry the 10dp
            // margin from a text-only row.
            imageViewLayout.setVisibility(View.VISIBLE);
            playVideoIcon.setVisibility(View.VISIBLE);
            // A relative path gets the site's base address put in front of it: "/a.jpg" becomes
            // that base followed by "/a.jpg". A path starting with "http", or a null one, is
            // passed through unchanged.
            String imgUrl = item.img_url == null || item.img_url.startsWith("http") ? item.img_url : "http://www.news-portal.example" + item.img_url;
            ImageLoader.load(host == null ? activity : host, imgUrl, imageView, R.drawable.listnews_placeholder);
        } else {
            //图文新闻
            playVideoIcon.setVisibility(View.GONE);
            // An image is shown only when the URL is non-empty and no-picture mode is off.
            // Otherwise the time row gets a 10dp top margin and the image is cleared, so a
            // recycled holder does not keep showing the picture from its previous row.
            if (!TextUtils.isEmpty(item.img_url) && !SpUtil.getBoolean("setting_nopic", false)) {
                ((RelativeLayout.LayoutParams) rlTimeTag.getLayoutParams()).topMargin = 0;
                imageViewLayout.setVisibility(View.VISIBLE);
                String imgUrl = item.img_url.startsWith("http") ? item.img_url : "http://www.news-portal.example" + item.img_url;
                ImageLoader.load(host == null ? activity : host, imgUrl, imageView,
                        R.drawable.listnews_placeholder);
            } else {
                ((RelativeLayout.LayoutParams) rlTimeTag.getLayoutParams()).topMargin = DensityUtils.dp2px(viewHolder.itemView.getContext(), 10.0F);
                imageView.setImageBitmap(null);
                imageViewLayout.setVisibility(View.GONE);
            }
        }

        // Edit mode is read from a global preference on every bind, so a change only appears after
        // the rows are bound again.
        boolean isEdit = SpUtil.getBoolean("COLLECT_IS_CHECKED", false);
        if (isEdit) {
            checkIcon.setVisibility(View.VISIBLE);
            itemLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
        } else {
            checkIcon.setVisibility(View.GONE);
            itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        setCheckIcon(item.isChecked, checkIcon);

        // Flips the flag on the item itself and redraws only this icon. A new listener is set on
        // every bind, so a recycled row always toggles its current item.
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isChecked = !item.isChecked;
                setCheckIcon(item.isChecked, checkIcon);

            }
        });

        // The bottom divider is hidden only on the last data item, so the list ends without a
        // trailing line.
        if (position == getDataCount() - 1) {
            getView(viewHolder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(viewHolder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }

    public void setCheckIcon(boolean isChecked, ImageView checkIcon) {
        if (isChecked) {
            checkIcon.setImageResource(R.drawable.collect_checked_icon);
        } else {
            checkIcon.setImageResource(R.drawable.collect_unchecked_icon_1);
        }
    }
}
