/*
 * Header view that inflates its layout, sizes the banner area at a 670:400 ratio and fills a
 * banner and a recommended-video block from one course list. setData splits that list: at most the
 * first four entries feed the banner, and entries from index 4 on feed the recommend block. Clicks
 * on a banner image or a recommended item pass the course id as a string to ItemClickListener,
 * while clicks on "more" go to ViewMoreListener. The banner field is only set once two or more
 * images exist, so startBanner and stopBanner do nothing before that.
 */
package com.pelvolin.lighthouse.dyjy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.dyjy.api.ApiUrls;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.zcolin.gui.ZBanner;

import java.util.ArrayList;
import java.util.List;

public class MainHeaderLayout extends RelativeLayout
{
    /**
     * Stays null unless bindBanner collected at least two image URLs.
     */
    private ZBanner                       banner;
    private VideoPartFourItemLayout       recommendLayout;
    private TextView                      moreText;
    private ItemClickListener             itemClickListener;
    private ViewMoreListener              viewMoreListener;

    public interface ViewMoreListener
    {
        void onViewMore();
    }

    public interface ItemClickListener
    {
        /**
         * Receives the course id turned into a string, from both the banner and the recommend
         * block.
         */
        void onItemClick(String contentId);
    }

    public MainHeaderLayout(Context context)
    {
        // Passes null attrs, so both constructors end up in initView.
        this(context, null);
    }

    public MainHeaderLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_dyjy_header, this);

        RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int bannerWidth = screenWidth - DensityUtils.dp2px(App.appContext, 20.0F);
        // Width is the screen width less 20 dp; at 1080 px and 3x density that is 1080 - 60 =
        // 1020, and the height is 1020 * 400 / 670 = 608 after integer division.
        int bannerHeight = bannerWidth * 400 / 670;
        ViewGroup.LayoutParams llparams = rl_banner.getLayoutParams();
        // The params object is edited in place and not set again.
        llparams.height = bannerHeight;

        recommendLayout = (VideoPartFourItemLayout) findViewById(R.id.layout_recommend_fourItem);
        moreText = (TextView) findViewById(R.id.tv_recommend_more);

        recommendLayout.setShowBottomMore(true);
        recommendLayout.setShowTopLayout(false);
    }

    public void startBanner()
    {
        if (banner != null)
        {
            // Starts only when the banner exists, is not already playing, has auto play on and
            // holds at least one URL.
            if (!banner.isPlaying() && banner.isAutoPlay() && banner.getListUrl().size() > 0)   //列表有图片时开始轮播
            {
                banner.start();
            }
        }
    }

    public void stopBanner()
    {
        if (banner != null)
        {
            banner.stop();
        }
    }

    /**
     * dataBeanList must not be null: bindBanner checks for null, but bindRecommend calls size() on
     * it directly.
     */
    public void setData(List<CourseResourceListReply.DataBean> dataBeanList)
    {
        bindBanner(dataBeanList);
        bindRecommend(dataBeanList);
    }

    public void setOnViewMoreClickListener(ViewMoreListener listener)
    {
        this.viewMoreListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    private void bindRecommend(List<CourseResourceListReply.DataBean> dataBeanList)
    {
        // Below four entries the recommend block and the "more" text are left untouched and no
        // listeners are set. With exactly four entries the loop below adds nothing, but the
        // listeners are still wired.
        if (dataBeanList.size() >= 4)
        {
            List<VideoPartFourItemLayout.VideoItem> contentList = new ArrayList<VideoPartFourItemLayout.VideoItem>();
            // Starting at index 4 skips the entries the banner already uses; for seven entries,
            // indices 4, 5 and 6 give three items.
            for (int i = 4; i < dataBeanList.size(); i++)
            {
                VideoPartFourItemLayout.VideoItem videoItem = new VideoPartFourItemLayout.VideoItem();

                videoItem.imageUrl = ApiUrls.getVideoImageUrl(dataBeanList.get(i).screenShotPath);

                videoItem.title = dataBeanList.get(i).courseName;

                // videoUrl carries the course id, not a URL, and the item click hands it straight
                // back to itemClickListener.
                videoItem.videoUrl = String.valueOf(dataBeanList.get(i).courseId);

                contentList.add(videoItem);
            }

            recommendLayout.setContentList(contentList);

            recommendLayout.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener()
            {
                @Override
                public void onViewMoreClick()
                {
                    if (viewMoreListener != null)
                    {
                        viewMoreListener.onViewMore();
                    }
                }
            });

            recommendLayout.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener()
            {
                @Override
                public void onItemClick(VideoPartFourItemLayout.VideoItem videoItem)
                {
                    if (itemClickListener != null)
                    {
                        itemClickListener.onItemClick(videoItem.videoUrl);
                    }
                }
            });

            moreText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (viewMoreListener != null)
                    {
                        viewMoreListener.onViewMore();
                    }
                }
            });
        }

    }

    private void bindBanner(final List<CourseResourceListReply.DataBean> courses)
    {
        ArrayList<String> urlList;
        ArrayList<String> bottomTitles;

        urlList = new ArrayList<String>();
        bottomTitles = new ArrayList<String>();
        if (courses != null)
        {
            for (int i = 0; i < courses.size(); i++)
            {
                urlList.add(ApiUrls.getVideoImageUrl(courses.get(i).screenShotPath));

                bottomTitles.add(courses.get(i).courseName);

                // Stopping after index 3 caps the banner at four entries, keeping indices 0 to 3.
                if (i == 3)
                {
                    break;
                }
            }
        }

        // With no URLs the static image gets the default drawable; with one URL that image is
        // loaded with the same default as placeholder; only two or more switch to the ZBanner,
        // which rotates every 4000 ms.
        if (urlList.size() == 0)
        {
            ImageView banner_imageview = (ImageView) findViewById(R.id.view_banner_imageview);
            banner_imageview.setBackgroundResource(R.drawable.img_banner_def);
        }
        else if (urlList.size() == 1)
        {
            ImageView banner_imageview = (ImageView) findViewById(R.id.view_banner_imageview);
            ImageLoader.load(getContext(), urlList.get(0), banner_imageview, R.drawable.img_banner_def);
        }
        else if (urlList.size() >= 2)
        {
            banner = (ZBanner) findViewById(R.id.view_banner);
            banner.setVisibility(View.VISIBLE);
            banner.setBannerStyle(3).setIndicatorGravity(7).setDelayTime(4000L).setOnBannerClickListener(new ZBanner.OnBannerClickListener()
            {
                @Override
                public void onBannerClick(View v, int index)
                {
                    if (MainHeaderLayout.this.itemClickListener != null)
                    {
                        // The click index maps straight to courses because the URLs were added in
                        // list order from index 0.
                        MainHeaderLayout.this.itemClickListener.onItemClick(String.valueOf(courses.get(index).courseId));
                    }
                }
            }).setImages((List) urlList).setBannerTitles(bottomTitles).start();
        }
    }
}
