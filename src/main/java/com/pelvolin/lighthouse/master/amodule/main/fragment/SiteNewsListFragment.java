/*
 * Shows a site's paged news list under a header that holds an image banner and, for one site id, a
 * grid of app shortcuts, with a strip of channel tags above the list. A pull-to-refresh (from
 * lazyLoad, refresh or onResume) resets page, loads the first page and fetches the channel list if
 * none is cached yet. Each news reply is accumulated into newsList and headerImages, and showNews
 * then rebuilds the header on the first page and hands the whole newsList to the adapter.
 * headerView and banner are built once in setupHeader; later loads only swap banner images and
 * titles. onResume and onPause start and stop the banner, and onResume reloads when the no-picture
 * setting has changed.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.account.AppsCatalog;
import com.pelvolin.lighthouse.master.amodule.appsquare.activity.AppsActivity;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListAdapter;
import com.pelvolin.lighthouse.master.amodule.main.activity.ChannelNewsListActivity;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.channel.ChannelHelper;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.ChannelListApply;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.ZBanner;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 地方站点新闻列表fragment页面
 */
public class SiteNewsListFragment extends ZClickFragment {

    /**
     * Sent with both requests and used to filter channels; comparing it with "1001147" decides
     * whether the banner and the app shortcuts are shown.
     */
    private String        siteId;
    private String        title;
    /**
     * Page token: reset to "1" on refresh, then set to the reply's next_page unless that is "-1".
     */
    private String        page = "1";
    private ZRecyclerView recyclerView;
    /* 频道页顶部的tag标签 */
    private LinearLayout  channelTagLayout;

    private NewsListAdapter         adapter;
    private View                    headerView;
    private ZBanner                 banner;
    /**
     * False until the first non-empty banner data arrives; the size, style and click listener are
     * set only at that point.
     */
    private boolean                 bannerInited; // banner是否初始化了
    /**
     * Holds every item loaded across all pages; each reply adds to it and the adapter is always
     * given the whole list.
     */
    private ArrayList<NewsBean>     newsList       = new ArrayList<>();
    /**
     * Cached channel list; loadChannels sends a request only while this is empty, so later
     * refreshes reuse it.
     */
    private ArrayList<ChannelListReply.ChannleList> channelList    = new ArrayList<>(); //频道列表
    /**
     * Filled in place on first-page replies that carry header_img; this same list instance is
     * handed to the banner.
     */
    private ArrayList<NewsBean>     headerImages   = new ArrayList<>(); //banner图片大图数据
    private HorizontalScrollView    channelTagScroll;
    /**
     * Snapshot of the no-picture setting taken in onCreate, which onResume compares against the
     * current value.
     */
    private boolean noPicMode;

    /**
     * Stores siteId and title in the arguments bundle, which onCreate reads back.
     */
    public static SiteNewsListFragment newInstance(String siteId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("siteId", siteId);
        bundle.putString("title", title);
        SiteNewsListFragment fragment = new SiteNewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        siteId = getArguments().getString("siteId");
        title = getArguments().getString("title");
        noPicMode = SpUtil.getBoolean("setting_nopic", false);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_newslist_site;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        channelTagLayout = (LinearLayout) getView(R.id.ll_tag);
        channelTagScroll = (HorizontalScrollView) getView(R.id.hs_tag);
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true); //banner和recyclerview滑动有冲突问题
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, clears no-more, reloads the first page, and
                // fetches the channels if none are cached.
                page = "1";
                recyclerView.setNoMore(false);
                loadData(0);
                loadChannels();
            }

            @Override
            public void onLoadMore() {
                loadData(1);
            }
        });
        super.createView(savedInstanceState);
    }

    /**
     * Null check because the list view exists only after createView.
     */
    public void refresh() {
        if (recyclerView != null) {
            recyclerView.refreshWithPull();
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Starts the first load with a pull refresh, which goes through onRefresh.
        recyclerView.refreshWithPull();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner only if it exists, is stopped and has auto-play enabled.
        if (banner != null && !banner.isPlaying() && banner.isAutoPlay()) {
            banner.start();//开始轮播
        }
        // If the no-picture setting differs from the snapshot, reloads so list and banner images
        // follow it.
        if (noPicMode != SpUtil.getBoolean("setting_nopic", false)) {
            recyclerView.refreshWithPull();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stop();//暂停轮播
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        recyclerView.setPullLoadMoreCompleted();
    }

    private void loadChannels() {
        if (channelList == null || channelList.size() == 0) {
            //频道数据为空时才请求服务器获取频道数据
            ChannelListApply apply = new ChannelListApply();
            apply.siteId = siteId;

            HttpRequestUtils.post("http://www.portal.example/app/channelList.jspx", apply, new ResultCallback(ChannelListReply.class) {

                @Override
                public void onSuccess(Response response, BaseReply result) {
                    onReply(response, (ChannelListReply) result);
                }

                public void onReply(Response response, ChannelListReply result) {
                    // A reply after detach, or one with no list_data, is ignored; the cache stays
                    // empty and the next refresh asks again.
                    if (mIsDetached || result.list_data == null) {
                        return;
                    }
                    // Replaces the cache and rebuilds the tag strip from it.
                    channelList = result.list_data;
                    showChannelTags();
                }
            });
        }
    }

    /**
     * Rebuilds the tag strip from scratch using the channels that ChannelHelper picks for this
     * site; when none match, the whole scroll row is hidden.
     */
    private void showChannelTags() {
        channelTagLayout.removeAllViews();
        ArrayList<ChannelListReply.Channel> channels = ChannelHelper.getChannelsBySite(siteId, channelList);

        if (channels.size() == 0) {
            channelTagScroll.setVisibility(View.GONE);
        } else {
            channelTagScroll.setVisibility(View.VISIBLE);

            // Sizes in dp: 6 for margins, 3 for vertical text padding, 9 for horizontal text
            // padding, and 1 for the divider width.
            int padding = DensityUtils.dp2px(mActivity, 6);

            int defPadding = DensityUtils.dp2px(mActivity, 3);
            int fivePadding = DensityUtils.dp2px(mActivity, 9);
            int line_wi = DensityUtils.dp2px(mActivity, 1);

            // Dividers span the row height minus 6dp at the top and at the bottom.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(line_wi, LinearLayout.LayoutParams.MATCH_PARENT);
            lineParams.topMargin = padding;
            lineParams.bottomMargin = padding;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding;
            params.rightMargin = padding;

            channelTagLayout.setPadding(padding, 0, padding, 0);
            for (int i = 0; i < channels.size(); i++) {
                final ChannelListReply.Channel channel = channels.get(i);
                TextView tv = new TextView(mActivity);
                tv.setText(channel.channel);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setPadding(fivePadding, defPadding, fivePadding, defPadding);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the channel's own list screen, passing its id and display name.
                        Intent intent = new Intent(mActivity, ChannelNewsListActivity.class);
                        intent.putExtra("channelId", channel.channel_id);
                        intent.putExtra("channelName", channel.channel);
                        startActivity(intent);
                    }
                });
                channelTagLayout.addView(tv, params);
                // Dividers go only between tags: 3 tags give tag, line, tag, line, tag.
                if (i < channels.size() - 1) {
                    View view = new View(mActivity);
                    view.setBackgroundColor(getResources().getColor(R.color.gray_disable));
                    channelTagLayout.addView(view, lineParams);
                }
            }
        }
    }

    /**
     * loadType 0 loads the first page and resets the accumulated data; 1 loads the next page.
     */
    public void loadData(final int loadType) {
        NewsListSiteDataApply apply = new NewsListSiteDataApply();
        if (siteId != null) {
            apply.siteId = siteId;
        }
        apply.page = page;

        HttpHeaderUtil.get("http://www.portal.example/app/homepage.jspx", apply, new ResultCallback(NewsListSiteDataReply.class) {

            @Override
            public void onSuccess(Response response, BaseReply result) {
                onReply(response, (NewsListSiteDataReply) result);
            }

            public void onReply(Response response, NewsListSiteDataReply result) {
                // After detach the views are not touched.
                if (mIsDetached) {
                    return;
                }
                // The first page clears the accumulated items; banner data is replaced only when
                // the reply carries header_img, otherwise the previous banner stays.
                if (loadType == 0) {
                    newsList.clear();
                    if (result.header_img != null) {
                        headerImages.clear();
                        headerImages.addAll(result.header_img);
                    }
                }

                if (result.list_data != null) {
                    newsList.addAll(result.list_data);
                }
                if ("-1".equals(result.next_page)) {
                    // Last page: page is not advanced and the list is told there is no more,
                    // passing 20 and the total item count.
                    recyclerView.setNoMore(true, 20, newsList.size());
                } else {
                    page = result.next_page;
                }
                // Runs after newsList and page are updated, since showNews reads newsList.
                showNews(loadType);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (mIsDetached) {
                    return;
                }
                // On error the data already accumulated is shown again; on a refresh the header is
                // rebuilt from the old headerImages.
                showNews(loadType);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * loadType 0 also refreshes the header; the adapter always gets the full accumulated list.
     */
    public void showNews(int loadType) {
        if (loadType == 0) {
            //第一页时设置轮播头部
            setupHeader(headerImages);
            // The header view is added to the list only once.
            if (recyclerView.getHeaderLayout() == null) {
                recyclerView.addHeaderView(headerView);
            }
        }

        if (adapter == null) {
            adapter = new NewsListAdapter(this, false, false);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View view, int position, NewsBean data) {
                    // Items with id "-10001" ignore clicks.
                    if ("-10001".equals(data.id)) {
                        return;
                    }

                    NewsNavigator.openNewsByOperation(mActivity, data);
                }
            });
            adapter.setData(newsList);
        } else {
            adapter.setData(newsList);
        }
    }

    /**
     * 设置轮播头部信息.
     */
    private void setupHeader(final ArrayList<NewsBean> beans) {
        // The header and app shortcuts are built once; every later call only updates the banner.
        if (headerView == null) {
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.include_main_headerview, null);
            banner = (ZBanner) headerView.findViewById(R.id.view_banner);
            setupOperateButtons(headerView);
        }
        updateBanner(beans, headerView);
    }

    /**
     * 加载banner下面的应用入口
     */
    private View setupOperateButtons(final View headerView) {
        final View rootView = headerView.findViewById(R.id.ll_operate);
        // Returns before any shortcut views are built.
        if (!"1001147".equals(siteId)) {  //只有该站点显示应用入口
            rootView.setVisibility(View.GONE);
            return rootView;
        }
        LinearLayout layoutTop = (LinearLayout) headerView.findViewById(R.id.ll_operate_top);
        LinearLayout layoutBottom = (LinearLayout) headerView.findViewById(R.id.ll_operate_bottom);
        ArrayList<AppsItemEntity> apps = AppsCatalog.loadMartApps();
        // Shows at most 7 apps, which with the "all" entry fill two rows of 4.
        int itemCount = apps.size() >= 7 ? 7 : apps.size();

        int smallPadding = (int) mActivity.getResources().getDimension(R.dimen.dimens_small);
        // Zero width with weight 1 makes every cell in a row the same width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.rightMargin = DensityUtils.dp2px(mActivity, 2);

        // Both rows are cleared first, because this method runs again after AppsActivity returns
        // RESULT_OK.
        layoutBottom.removeAllViews();
        layoutTop.removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            final AppsItemEntity app = apps.get(i);
            TextView tv = createAppItemView(app, smallPadding);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppsCatalog.openApp(mActivity, app);
                }
            });
            // Indices 0 to 3 fill the top row and 4 to 6 fill the bottom row.
            if (i <= 3) {
                layoutTop.addView(tv, params);
            } else if (i >= 4 && i <= 6) {
                layoutBottom.addView(tv, params);
            }
        }

        // The "all" entry opens AppsActivity; an OK result rebuilds this grid from the updated app
        // list.
        final TextView tv = createAppItemView(AppsCatalog.createAllEntry(), smallPadding);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithCallback(new Intent(mActivity, AppsActivity.class), new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            setupOperateButtons(headerView);
                        }
                    }
                });
            }
        });

        //另外需要在末尾添加一个总入口
        if (itemCount <= 3) {
            // With 3 or fewer apps only the top row is used: the apps, then the "all" entry, then
            // blanks up to 4 cells; 2 apps give 2 + 1 + 1 blank.
            layoutBottom.setVisibility(View.GONE);
            layoutTop.addView(tv, params);

            //添加占位空Item
            for (int i = 0; i < 4 - itemCount - 1; i++) {
                layoutTop.addView(createAppItemView(null, smallPadding), params);
            }
        } else if (itemCount <= 7) {
            // With 4 to 7 apps the top row holds 4 and the bottom row gets the rest, the "all"
            // entry and 8 - itemCount - 1 blanks; 5 apps give 1 + 1 + 2 blanks.
            layoutBottom.setVisibility(View.VISIBLE);
            layoutBottom.addView(tv, params);
            //添加占位空Item
            for (int i = 0; i < 8 - itemCount - 1; i++) {
                layoutBottom.addView(createAppItemView(null, smallPadding), params);
            }
        }

        return rootView;
    }

    /**
     * A null app gives an empty TextView, used as a blank cell so the columns stay aligned.
     */
    private TextView createAppItemView(@Nullable AppsItemEntity app, int smallPadding) {
        TextView tv = new TextView(mActivity);
        if (app != null) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, app.iconDrawable, 0, 0);
            tv.setCompoundDrawablePadding(smallPadding);
            tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            //noinspection deprecation
            tv.setTextColor(getResources().getColor(R.color.appfrag_item_text_selector));
            // At least two lines, so cells with short and long titles line up.
            tv.setMinLines(2);
            tv.setText(app.title);
        }
        return tv;
    }

    /**
     * 更新轮播图片
     */
    private void updateBanner(final ArrayList<NewsBean> beans, View headerView) {

        // With banner data the list has no top padding; with none it gets a small top padding and
        // the banner is hidden.
        if (beans.size() > 0) {
            recyclerView.setPadding(0, 0, 0, 0);
            // The banner is visible only for site "1001147"; other sites still get its data but
            // keep it hidden.
            if (siteId.equals("1001147")) {
                banner.setVisibility(View.VISIBLE);
            } else {
                banner.setVisibility(View.GONE);
            }
            ArrayList<String> bannerTitles = new ArrayList<>();
            List<Object> bannerList = new ArrayList<>();
            // In no-picture mode every slide uses the default drawable; otherwise relative img_url
            // paths get the portal host in front.
            boolean isNoPic = SpUtil.getBoolean("setting_nopic", false);
            for (NewsBean bean : beans) {
                if (isNoPic) {
                    bannerList.add(R.drawable.img_banner_def);
                } else {
                    bannerList.add(bean.img_url.startsWith("http") ? bean.img_url : "http://www.portal.example" + bean.img_url);
                }
                bannerTitles.add(bean.title);
            }

            if (!bannerInited) {
                bannerInited = true;
                // The height keeps a 670:400 ratio to the screen width, for example 1080 * 400 /
                // 670 = 644 with integer division.
                int height = ScreenUtil.getScreenWidth((Context) mActivity) * 400 / 670;
                banner.getLayoutParams().height = height;

                banner.setBannerStyle(3).setIndicatorGravity(7).setBannerTitles(bannerTitles)
                        .setDelayTime(4000L).setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                    @Override
                    public void onBannerClick(View view, int position) {
                        // beans is the headerImages instance, which is refilled in place, so a
                        // position maps to the current banner items.
                        NewsBean bean = beans.get(position);
                        NewsNavigator.openNewsByOperation(mActivity, bean);
                    }
                }).setImages(bannerList).start();
            } else {
                //列表个数相同时，替换图片和标题，使其与点击打开的新闻一致
                if (beans.size() == banner.getListUrl().size()) {
                    // Both branches stop the banner if it is playing, swap images and titles, then
                    // start it again.
                    if (banner.isPlaying()) {
                        //暂停轮播
                        banner.stop();
                    }
                    banner.setImages(bannerList);
                    banner.setBannerTitles(bannerTitles);
                    if (!banner.isPlaying()) {
                        //开始轮播
                        banner.start();
                    }
                } else {
                    if (banner.isPlaying()) {
                        //暂停轮播
                        banner.stop();
                    }
                    banner.setImages(bannerList);
                    banner.setBannerTitles(bannerTitles);
                    // 开始轮播
                    banner.start();
                }
            }
        } else {
            // With no banner data, a small top padding takes the banner's place.
            recyclerView.setPadding(0, (int) getResources().getDimension(R.dimen.dimens_small), 0, 0);
            banner.setVisibility(View.GONE);
        }
    }
}
