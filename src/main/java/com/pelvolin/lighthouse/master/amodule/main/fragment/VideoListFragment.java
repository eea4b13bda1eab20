/*
 * Shows the video home tab: a pull-to-refresh, load-more list of video channels and videos, topped
 * by an auto-playing image banner when the server sends header pictures. Refresh and load-more
 * both go through getDataFromServer with a mode (0 rebuilds, 1 appends). It fetches the page named
 * by mPage and hands the accumulated listData to setDataToRecyclerView. The server's next_page
 * either becomes the next mPage or, as "-1", ends paging. Banner playback follows the lifecycle,
 * resumed in onResume and stopped in onPause.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvolin.frame.app.AppHolder;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.activity.SearchActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoListActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoPlayActivity;
import com.pelvolin.lighthouse.master.amodule.main.adapter.VideoListAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListVideoDataReply;
import com.zcolin.gui.ZBanner;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 功能描述 : 视频首页列表
 */

public class VideoListFragment extends ZClickFragment {


    /**
     * Holds every item shown. The adapter is given this same list each time, and it is cleared
     * only by a mode 0 reply.
     */
    private ArrayList<NewsBean> listData = new ArrayList<>();
    /**
     * Banner items in slot order; the banner click listener reads from this same instance.
     */
    private ArrayList<NewsBean> listHeaderPic = new ArrayList<>();

    private ZRecyclerView         zRecyclerView;
    private VideoListAdapter mRecyclerViewAdapter;
    /**
     * Page to request next, kept as the string the server returned; pull-to-refresh resets it to
     * "1".
     */
    private String        mPage              = "1";
    private ZBanner       banner;
    private View          headerView;
    private ImageView ivSearch;

    public static VideoListFragment newInstance() {

        Bundle args = new Bundle();
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {

        resizeHeaderLayout();

        ivSearch = getView(R.id.iv_search);
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setOnLoadListener(new ZRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                mPage = "1";
                // Clearing the no-more state lets load-more work again after an earlier end of
                // data.
                zRecyclerView.setNoMore(false);
                getDataFromServer(0);
            }

            @Override
            public void onLoadMore() {
                getDataFromServer(1);
            }
        });

        super.createView(savedInstanceState);
    }

    /**
     * 在标题栏顶部加上状态栏的高度
     */
    private void resizeHeaderLayout() {
        RelativeLayout headerLayout = getView(R.id.rl_header);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        headerLayout.setPadding(0,statusBarHeight,0,0);
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        // Adds the status bar height to the header's own height so the area under the new top
        // padding keeps its size: 144 px plus a 72 px status bar gives 216 px with 72 px of
        // padding. This needs a fixed pixel height in the layout.
        layoutParams.height = layoutParams.height + statusBarHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {

        // autoRefresh fires the onRefresh listener set in createView, so the first load runs as
        // mode 0 from page 1.
        zRecyclerView.autoRefresh();

        //打开查询
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchActivity.class);
                // Search opens with data "6", the mobile portal base URL and isBaseUrl set to
                // true.
                intent.putExtra("data", "6");
                intent.putExtra("baseUrl", "https://app.mobileportal.example");
                intent.putExtra("isBaseUrl", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a banner that exists, is stopped and allows auto play, so resuming never
        // restarts a running banner.
        if (banner != null && !banner.isStarted() && banner.isAutoPlay()) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh animation still running when the fragment leaves the screen.
        zRecyclerView.refreshComplete();
    }

    public void getDataFromServer(final int mode) {
        // The page is appended as the server gave it: page=1 on refresh, then whatever next_page
        // the previous reply carried.
        String url = "https://app.mobileportal.example/app/homevideo.jspx?page=" + mPage;
        HttpHeaderUtil.get(url, new ResultCallback(NewsListVideoDataReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (NewsListVideoDataReply) reply);
            }

            public void handleReply(Response response, NewsListVideoDataReply reply) {
                // A mode 0 reply replaces the list, with channel entries placed before the videos;
                // if header_img is null the previous banner items are kept.
                if (mode == 0) {
                    listData.clear();
                    if (reply.header_img != null) {
                        listHeaderPic.clear();
                        listHeaderPic.addAll(reply.header_img);
                    }

                    if (reply.channel_list != null) {
                        listData.addAll(reply.channel_list);
                    }
                }

                // Videos from list_data are appended in both modes, so load-more only ever grows
                // the list.
                if (reply.list_data != null) {
                    listData.addAll(reply.list_data);
                }

                setDataToRecyclerView(mode);

                // "-1" means there is no further page: the list shows its no-more footer and mPage
                // is left unchanged. Any other value becomes the next page to request.
                if ("-1".equals(reply.next_page)) {
                    //如果没有更多数据了,则将加载更多设置为"没有更多"
                    if (mRecyclerViewAdapter != null) {
                        // The adapter check skips the footer if no list has been shown yet.
                        zRecyclerView.setNoMore(true, 5, mRecyclerViewAdapter.getDataCount());
                    }
                } else {
                    mPage = reply.next_page;
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                // On failure the current list is shown as it stands; in mode 0 this also rebuilds
                // or removes the banner from the pictures kept so far.
                setDataToRecyclerView(mode);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the refresh or load-more indicator after both success and failure.
                zRecyclerView.refreshComplete();
            }
        });
    }

    /**
     * 设置数据到控件上
     *
     * @param mode 0：首次加载或下拉刷新，1：加载更多
     */
    public void setDataToRecyclerView(int mode) {
        // A reply can arrive after the fragment is detached; returning here avoids touching its
        // views and resources.
        if (mIsDetached) {
            return;
        }

        // The banner is rebuilt only in mode 0, so load-more never changes it.
        if (mode == 0) {
            //如果banner数据有就建立banner,没有就移除banner并且将padding还原
            if (listHeaderPic.size() > 0) {
                initHeaderView(listHeaderPic);
                // The header view is reused, so it is added only when the list has no header yet.
                if(zRecyclerView.getHeaderLayout()==null){
                    zRecyclerView.addHeaderView(headerView);
                }
                zRecyclerView.setPadding(0,0,0,0);
            }else{
                zRecyclerView.removeHeaderView();
                // Without a banner the list gets a top gap of dimens_mid; with a banner the
                // padding is zero.
                zRecyclerView.setPadding(0,(int)getResources().getDimension(R.dimen.dimens_mid),0,0);
            }
        }

        // The adapter and its click listener are created once, on the first reply or error; later
        // calls only hand it the list again.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new VideoListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);


            //设置item点击事件
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(View view, int position, NewsBean item) {
                    // Items with an id open the player for that video; items without one open the
                    // channel list by channel_id.
                    if (!TextUtils.isEmpty(item.id)) {//跳转到VideoPlayActivity
                        Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                        intent.putExtra("data", item.id);
                        startActivity(intent);
                    } else {//跳转到VideoListActivity
                        Intent intent = new Intent(mActivity, VideoListActivity.class);
                        intent.putExtra("data", item.channel_id);
                        startActivity(intent);
                    }
                }
            });

            mRecyclerViewAdapter.setData(listData);
        } else {
            mRecyclerViewAdapter.setData(listData);

        }
    }

    //弄布局文件
    private void initHeaderView(ArrayList<NewsBean> list) {
        //这是获取头部布局文件
        if (headerView == null) {
            // Inflated once and kept, so the banner found inside it stays the same across
            // refreshes.
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.include_video_headview, null);
        }
        initBanner(list, headerView);
    }

    //初始化banner
    private void initBanner(final ArrayList<NewsBean> list, View headerView) {
        final List<Object> imgUrls = new ArrayList<>();
        final ArrayList<String> titleList = new ArrayList<>();

        // When the setting_nopic preference is true, each slot shows the bundled default image
        // instead of loading img_url from the server.
        boolean hasPic = SpUtil.getBoolean("setting_nopic", false);
        for (NewsBean bean : list) {
            if (hasPic) {
                imgUrls.add(R.drawable.img_banner_def);//banner图片地址
            } else {
                imgUrls.add("https://app.mobileportal.example" + bean.img_url);//banner图片地址
            }
            titleList.add(bean.title);// banner标题
        }
        if (banner == null) {
            banner = (ZBanner) headerView.findViewById(R.id.view_banner);
            // The banner keeps a 670:400 ratio to screen width: 1080 px gives 1080 * 400 / 670 =
            // 644 px after integer division.
            banner.getLayoutParams().height = ScreenUtil.getScreenWidth(AppHolder.context) * 400 / 670;
            banner.setBannerStyle(3).setIndicatorGravity(7)
                  .setBannerTitles(titleList).setDelayTime(4000)
                  .setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                      @Override
                      public void onBannerClick(View view, int position) {
                          //点击打开视频播放页面
                          NewsBean newBean = list.get(position);
                          Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                          intent.putExtra("data", newBean.id);
                          startActivity(intent);
                      }
                  }).setImages(imgUrls).startAutoPlay();

        } else {//banner不是null,刷新banner的图片和标题
            // 数据刷新后重新setImage,使图片和标题与点击打开的视频一致

            if (list.size() != banner.getListUrl().size()) {//数据数量发生变化
                if (banner.isStarted()) {
                    banner.stopAutoPlay();
                }
                banner.setImages(imgUrls);
                banner.setBannerTitles(titleList);
                banner.startAutoPlay();
            } else {//数据数量没有变化
                if (banner.isStarted()) {
                    banner.stopAutoPlay();
                }

                banner.setImages(imgUrls);
                banner.setBannerTitles(titleList);

                if (!banner.isStarted()) {
                    banner.startAutoPlay();
                }
            }
        }
    }

    /**
     * Public way to reload from page 1; does nothing until createView has found the list view.
     */
    public void refreshPage() {
        if (zRecyclerView != null) {
            zRecyclerView.autoRefresh();
        }
    }
}
