/*
 * Header view that splits one video list: the first four entries feed an image banner, and entries
 * from index 4 on feed a recommendation list. bindData drives both parts. The listener setters
 * only store the listeners, which are read at click time, so they can be set before or after
 * binding. startBanner and stopBanner act only once bindData has built a banner from at least two
 * entries.
 */
package com.pelvolin.lighthouse.tadyjy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.tadyjy.api.ApiUrls;
import com.pelvolin.lighthouse.tadyjy.entity2.VideoListReply;
import com.zcolin.gui.ZBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头部：前四条数据作为轮播图，其余作为推荐列表
 */
public class TAMainHeaderLayout extends RelativeLayout {

    /**
     * Stays null until bindBanner gets at least two images, so start and stop do nothing before
     * then.
     */
    private ZBanner banner;
    private VideoPartFourItemLayout recommendLayout;
    private TextView                moreView;
    private ViewMoreListener        viewMoreListener;
    private ItemClickListener       itemClickListener;


    public TAMainHeaderLayout(Context context) {
        this(context, null);
    }

    public TAMainHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_dyjy_header, this);
        RelativeLayout layout_banner = (RelativeLayout) findViewById(R.id.rl_banner);
        // Keeps the banner at a 670:400 ratio of the screen width minus 20dp; multiplying before
        // dividing keeps integer precision. For example, a 1080 px width at density 3 gives (1080
        // - 60) * 400 / 670 = 608.
        layout_banner.getLayoutParams().height = (ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(App.context, 20)) * 400 / 670;
        recommendLayout = (VideoPartFourItemLayout) findViewById(R.id.layout_recommend_fourItem);
        moreView = (TextView) findViewById(R.id.tv_recommend_more);
        recommendLayout.setShowBottomMore(true);
        recommendLayout.setShowTopLayout(false);
    }

    public void startBanner() {
        if (banner != null) {
            // Starting is skipped when the banner is already playing, auto play is off, or it has
            // no images.
            if (!banner.isPlaying() && banner.isAutoPlay() && (banner.getListUrl().size() > 0)) {
                banner.start();
            }
        }
    }

    public void stopBanner() {
        if (banner != null) {
            banner.stop();
        }
    }

    public void bindData(List<VideoListReply.VideoEntry> list) {
        bindBanner(list);
        bindFourItems(list);
    }

    public void setOnViewMoreClickListener(ViewMoreListener listener) {
        viewMoreListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ViewMoreListener {
        void onViewMoreClick();
    }

    public interface ItemClickListener {
        void onItemClick(String id);
    }

    private void bindFourItems(List<VideoListReply.VideoEntry> list) {
        // With fewer than four entries the list and its listeners stay unset; exactly four entries
        // give an empty list, since only entries from index 4 on are shown.
        if (list == null || list.size() < 4) return;
        List<VideoPartFourItemLayout.VideoItem> itemList4 = new ArrayList<>();
        for (int i = 4; i < list.size(); i++) {
            VideoPartFourItemLayout.VideoItem item = new VideoPartFourItemLayout.VideoItem();
            item.imageUrl = ApiUrls.videoImageUrl(list.get(i).code);
            item.title = list.get(i).name;
            // The entry id travels in videoUrl as text and is passed to ItemClickListener as the
            // id.
            item.videoUrl = String.valueOf(list.get(i).id);
            itemList4.add(item);
        }
        recommendLayout.setContentList(itemList4);
        // The list's own bottom "more" and moreView both route to the same ViewMoreListener.
        recommendLayout.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
            @Override
            public void onViewMoreClick() {
                if (viewMoreListener != null) viewMoreListener.onViewMoreClick();
            }
        });
        recommendLayout.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener() {
            @Override
            public void onItemClick(VideoPartFourItemLayout.VideoItem item) {
                if (itemClickListener != null) itemClickListener.onItemClick(item.videoUrl);
            }
        });
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewMoreListener != null) viewMoreListener.onViewMoreClick();
            }
        });
    }

    private void bindBanner(final List<VideoListReply.VideoEntry> list) {
        List<String> urlList = new ArrayList<>();
        List<String> txtList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                urlList.add(ApiUrls.videoImageUrl(list.get(i).code));
                txtList.add(list.get(i).name);
                // Stops after index 3, so the banner gets at most four entries.
                if (i == 3) break;
            }
        }
        // No images show the default picture, and one image loads into the static view; only two
        // or more switch to the scrolling banner.
        if (urlList.size() == 0) {
            ImageView imageView = (ImageView) findViewById(R.id.view_banner_imageview);
            imageView.setBackgroundResource(R.drawable.img_banner_def);
        } else if (urlList.size() == 1) {
            ImageView imageView = (ImageView) findViewById(R.id.view_banner_imageview);
            ImageLoader.load(getContext(), urlList.get(0), imageView, R.drawable.img_banner_def);
        } else if (urlList.size() >= 2) {
            banner = (ZBanner) findViewById(R.id.view_banner);
            banner.setVisibility(VISIBLE);
            // Slides change every 4000 ms, with titles taken from entry names in the same order as
            // the images.
            banner.setBannerStyle(3).setIndicatorGravity(7).setDelayTime(4000L).setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                @Override
                public void onBannerClick(View view, int position) {
                    // The banner position indexes the list directly, which holds because the
                    // images are entries 0–3 in order.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(String.valueOf(list.get(position).id));
                }
            }).setImages(urlList).setBannerTitles(txtList).start();
        }
    }
}
