/*
 * Binds a news feed to several row layouts. getItemViewType maps a bean's id and appPlay to type 4
 * (label), 2 (big picture), 3 (two pictures) or 1 (default), and getItemLayoutId maps these and
 * type 5 to layouts. setUpData binds images per type, honouring the "setting_nopic" preference
 * from SpUtil: it hides picture areas and shifts the title and time margins. Picture rows then
 * share bindTitleAndTime for title, time, channel label and the bottom divider. Picture paths are
 * relative and are prefixed with the news host.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.AppHolder;
import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewsAdapter extends BaseRecyclerAdapter<NewsBean> {
    /**
     * Passed to ImageLoader as the load host; loaderHost is used instead when this is null.
     */
    private TabFragment    fragment;
    private ToolbarActivity loaderHost;
    private boolean         showChannel;
    /**
     * Total horizontal margin in pixels; the full value is subtracted from the screen width for
     * picture sizing, and half is used as the left margin when pictures are hidden.
     */
    private int             sideMargin;

    public NewsAdapter(TabFragment fragment, boolean showChannel) {
        this.fragment = fragment;
        this.showChannel = showChannel;
        // Without an attached activity at construction, 20 is kept as raw pixels instead of
        // converted dp.
        this.sideMargin = (fragment.getActivity() == null ? 20 : DensityUtils.dp2px(fragment.getActivity(), 20.0F));
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        if (itemViewType == 5) {
            return R.layout.recycler_item_newslist_menu;
        }
        if (itemViewType == 4) {
            return R.layout.recycler_item_newslist_label;
        }
        if (itemViewType == 2) {
            return R.layout.recycler_item_newslist_bigpic;
        }
        if (itemViewType == 3) {
            return R.layout.recycler_item_newslist_twopic;
        }
        return R.layout.recycler_item_newslist_def;
    }

    @Override
    public int getItemViewType(int position) {
        NewsBean bean = getItem(position);
        // A bean with id "-10001" becomes the label row whatever its appPlay.
        if ("-10001".equals(bean.id)) {
            return 4;
        }
        // Only appPlay "4" or "5" gives type 2 and "6" gives type 3; "0", "2", "3", null and any
        // other value all give type 1.
        if (!"0".equals(bean.appPlay) && !"2".equals(bean.appPlay) && !"3".equals(bean.appPlay)) {
            if ("4".equals(bean.appPlay) || "5".equals(bean.appPlay)) {
                return 2;
            }
            if ("6".equals(bean.appPlay)) {
                return 3;
            }
            return 1;
        } else {
            return 1;
        }
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int itemViewType, NewsBean bean) {
        if (itemViewType == 5) {
            ImageView imageView = findView(holder, R.id.imageView);
            // Menu images load img_url as-is, without the host prefix or a placeholder.
            ImageLoader.load(fragment == null ? loaderHost : fragment, bean.img_url, imageView);
        } else if (itemViewType == 4) {
            TextView textView = findView(holder, R.id.tv_label);
            textView.setText("最新资讯");
        } else if (itemViewType == 2) {
            ImageView iconPlay = findView(holder, R.id.icon_video_play);
            ViewGroup view = findView(holder, R.id.rl_imageView);
            // Both branches set the title and time margins, because a recycled row may carry the
            // other state's values.
            if (SpUtil.getBoolean("setting_nopic", false)) {
                view.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) findView(holder, R.id.tv_title).getLayoutParams()).leftMargin = sideMargin / 2;
                ((ViewGroup.MarginLayoutParams) findView(holder, R.id.tv_time).getLayoutParams()).leftMargin = sideMargin / 2;
            } else {
                view.setVisibility(View.VISIBLE);
                // Multiplying before dividing keeps integer precision; for example, a 1080 px
                // screen with a 60 px sideMargin gives 1020 * 400 / 670 = 608 px.
                view.getLayoutParams().height = (ScreenUtil.getScreenWidth(AppHolder.context) - sideMargin) * 400 / 670;
                ((ViewGroup.MarginLayoutParams) findView(holder, R.id.tv_title).getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) findView(holder, R.id.tv_time).getLayoutParams()).leftMargin = 0;
            }
            ImageView imageView = findView(holder, R.id.imageView);
            if (!SpUtil.getBoolean("setting_nopic", false)) {
                // The play icon shows only when media_type is "1".
                iconPlay.setVisibility("1".equals(bean.media_type) ? View.VISIBLE : View.GONE);
                ImageLoader.load(fragment == null ? loaderHost : fragment, "https://news.example" + bean.img_url, imageView, R.drawable.listnews_placeholder);
            }
            bindTitleAndTime(holder, position, bean);
        } else if (itemViewType == 3) {
            ViewGroup view = findView(holder, R.id.ll_imageView);
            // Half the big-picture height, for example 608 / 2 = 304 px, set even when the
            // container is then hidden.
            view.getLayoutParams().height = (ScreenUtil.getScreenWidth(AppHolder.context) - sideMargin) * 400 / 670 / 2;
            ImageView imageView_1 = findView(holder, R.id.imageView_1);
            ImageView imageView_2 = findView(holder, R.id.imageView_2);
            if (!SpUtil.getBoolean("setting_nopic", false)) {
                view.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) findView(holder, R.id.tv_title).getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) findView(holder, R.id.tv_time).getLayoutParams()).leftMargin = 0;
                // The two pictures come from appPict and appPict1.
                ImageLoader.load(fragment == null ? loaderHost : fragment, "https://news.example" + bean.appPict, imageView_1, R.drawable.listnews_placeholder);
                ImageLoader.load(fragment == null ? loaderHost : fragment, "https://news.example" + bean.appPict1, imageView_2, R.drawable.listnews_placeholder);
            } else {
                view.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) findView(holder, R.id.tv_title).getLayoutParams()).leftMargin = sideMargin / 2;
                ((ViewGroup.MarginLayoutParams) findView(holder, R.id.tv_time).getLayoutParams()).leftMargin = sideMargin / 2;
            }
            bindTitleAndTime(holder, position, bean);
        } else if (itemViewType == 1) {
            ImageView iconPlay = findView(holder, R.id.icon_video_play);
            ViewGroup view = findView(holder, R.id.rl_imageView);
            ImageView imageView = findView(holder, R.id.imageView);
            View tv_time_tag = findView(holder, R.id.rl_time_tag);
            // With no image URL or with pictures turned off, the bitmap is cleared so a recycled
            // row shows no old picture, and the time row gets a 10dp top margin.
            if (TextUtils.isEmpty(bean.img_url) || SpUtil.getBoolean("setting_nopic", false)) {
                ((RelativeLayout.LayoutParams) tv_time_tag.getLayoutParams()).topMargin = DensityUtils.dp2px(holder.itemView.getContext(), 10.0F);
                imageView.setImageBitmap(null);
                view.setVisibility(View.GONE);
                iconPlay.setVisibility(View.GONE);
            } else {
                iconPlay.setVisibility("1".equals(bean.media_type) ? View.VISIBLE : View.GONE);
                ((RelativeLayout.LayoutParams) tv_time_tag.getLayoutParams()).topMargin = 0;
                view.setVisibility(View.VISIBLE);
                ImageLoader.load(fragment == null ? loaderHost : fragment, "https://news.example" + bean.img_url, imageView, R.drawable.listnews_placeholder);
            }
            bindTitleAndTime(holder, position, bean);
        }
    }

    private void bindTitleAndTime(BaseRecyclerAdapter.CommonHolder holder, int position, NewsBean bean) {
        TextView  title = findView(holder, R.id.tv_title);
        TextView  time = findView(holder, R.id.tv_time);
        TextView  label = findView(holder, R.id.tv_label);
        View view_divide = findView(holder, R.id.divider);
        title.setText(bean.title);
        // Layout parameters were edited in place above, so a new layout pass is requested for the
        // margins to apply.
        title.requestLayout();
        time.setText(bean.date_time);
        // Every rebind sets label and divider visibility, so recycled rows match showChannel.
        if (showChannel) {
            label.setVisibility(View.VISIBLE);
            view_divide.setVisibility(View.VISIBLE);
            label.setText(bean.channel);
        } else {
            label.setVisibility(View.GONE);
            view_divide.setVisibility(View.GONE);
        }
        // Only the last row hides the bottom divider; the other rows set it visible again after
        // recycling.
        if (position == getItemCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }
}
