/*
 * Shows a two-column grid of courses for one subject, with an optional banner of featured courses
 * as the list header. A refresh resets pageNum to 1 and loads the course page, and only when that
 * finishes does it load the banner, whose completion ends the pull indicator; a load-more ends it
 * directly. pageNum advances only after a successful page that is not the last, so the next
 * load-more asks for the following page. Both request handles are kept so they can be cancelled on
 * destroy, and tapping a course opens the player with its id, subject id and subject title.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pelvolin.frame.app.AppHolder;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.dyjy.adapter.ZaoZhuangCourseAdapter;
import com.pelvolin.lighthouse.dyjy.activity.DYJYZaoZhuangCourseVideoPlayActivity;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangBannerListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseListReply;
import com.zcolin.gui.ZBanner;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.adapter.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class ZaoZhuangCourseFragment extends ZClickFragment {
    private ZRecyclerView                   recyclerView;
    private ZaoZhuangCourseAdapter          adapter;
    private String                          subjectId;
    private String                          subjectTitle;
    /**
     * Slot 0 holds the latest course-list request and slot 1 the latest banner request; each new
     * request overwrites its slot.
     */
    private String[]                        requestHandles = new String[2];
    /**
     * Next page to request; it starts at 1 and is advanced in the course reply handler, not in
     * onLoadMore.
     */
    private int                             pageNum        = 1;
    private View                            bannerView;
    private ZBanner                         banner;
    private ImageView                       bannerImage;

    public static ZaoZhuangCourseFragment newInstance(String subjectId) {
        Bundle                   bundle  = new Bundle();
        bundle.putString("subjectId", subjectId);
        ZaoZhuangCourseFragment fragment = new ZaoZhuangCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subject id picks the title handed to the player; an id other than the three listed
        // leaves subjectTitle null.
        subjectId = getArguments().getString("subjectId");
        if ("ct-001".equals(subjectId)) {
            subjectTitle = "党建时空";
        } else if ("ct-002".equals(subjectId)) {
            subjectTitle = "乡村振兴课堂";
        } else if ("ct-003".equals(subjectId)) {
            subjectTitle = "精品课件";
        }
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_zaozhuang_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = this.getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setGridLayout(true, 2);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                recyclerView.setNoMore(false);
                loadCourseList(0);
            }

            @Override
            public void onLoadMore() {
                // Uses the current pageNum, which the last successful reply already advanced.
                loadCourseList(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load takes the same refresh path as a pull, so it also resets paging and then
        // loads the banner.
        recyclerView.refreshWithPull();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the auto-play that onPause stopped; banner exists only after a banner reply
        // with items has been shown.
        if (banner != null && !banner.isPlaying() && banner.isAutoPlay()) {
            banner.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more indicator still running when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the most recent course and banner requests by their stored handles before the
        // fragment goes away.
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    public void loadCourseList(final int pageType) {
        requestHandles[0] = DyjyRequests.loadZaoZhuangCourses(pageNum, subjectId,
                new ResultCallback(ZaoZhuangCourseListReply.class) {
                    @Override
                    public void onSuccess(Response response, BaseReply reply) {
                        handleReply(response, (ZaoZhuangCourseListReply) reply);
                    }

                    void handleReply(Response response, ZaoZhuangCourseListReply reply) {
                        if (reply.data != null && reply.data.dataList != null) {
                            showCourses(reply.data.dataList, pageType == 0);
                            // Last page reached: with totalPages 3 and pageNum 3 the no-more
                            // footer shows; with pageNum 2 the counter moves to 3 for the next
                            // load-more.
                            if (pageNum >= reply.data.totalPages) {
                                recyclerView.showNoMore(true, 16, adapter.getDatas());
                            } else {
                                pageNum++;
                            }
                        } else {
                            // A reply without data still goes through showCourses, so a refresh
                            // passes null as the new list.
                            showCourses(null, pageType == 0);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        showCourses(null, pageType == 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // A refresh chains the banner request, and its onFinished ends the pull
                        // indicator; a load-more has no banner step, so it ends the indicator
                        // here.
                        if (pageType == 0) {
                            loadBanner();
                        } else {
                            recyclerView.setPullLoadMoreCompleted();
                        }
                    }
                });
    }

    public void loadBanner() {
        requestHandles[1] = DyjyRequests.loadZaoZhuangBanners(subjectId, new ResultCallback(ZaoZhuangBannerListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (ZaoZhuangBannerListReply) reply);
            }

            void handleReply(Response response, ZaoZhuangBannerListReply reply) {
                if (reply.data != null && reply.data.size() > 0) {
                    ArrayList<ZaoZhuangBannerListReply.DataBean> data = (ArrayList<ZaoZhuangBannerListReply.DataBean>) reply.data;
                    showBanner(data);
                    // The header is added only once; later refreshes reuse the same bannerView,
                    // which showBanner updates in place.
                    if (recyclerView.getHeaderLayout() == null) {
                        recyclerView.addHeaderView(bannerView);
                    }
                    recyclerView.setPadding(0, 0, 0, 0);
                } else {
                    // Without banners the header is removed and replaced by a top padding of
                    // dimens_mid; with a header the padding is zero.
                    recyclerView.removeAllHeaderView();
                    int padding = (int) getResources().getDimension(R.dimen.dimens_mid);
                    recyclerView.setPadding(0, padding, 0, 0);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showCourses(List<ZaoZhuangCourseListReply.DataBean.DataListBean> datas, boolean refresh) {
        if (adapter == null) {
            // The adapter receives the subject id and is created when the first page is shown.
            adapter = new ZaoZhuangCourseAdapter(subjectId);
            recyclerView.setAdapter(adapter);
        }
        // The click listener is set again on every call; it reads subjectId and subjectTitle from
        // the fragment when an item is tapped.
        adapter.setOnItemClickListener(new ItemClickListener<ZaoZhuangCourseListReply.DataBean.DataListBean>() {
            @Override
            public void onItemClick(View view, int position, ZaoZhuangCourseListReply.DataBean.DataListBean entity) {
                Intent intent = new Intent(mActivity, DYJYZaoZhuangCourseVideoPlayActivity.class);
                intent.putExtra("id", entity.id);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("subjectTitle", subjectTitle);
                mActivity.startActivity(intent);
            }
        });

        if (refresh) {
            adapter.setDatas(datas);
        } else {
            adapter.addDatas(datas);
        }
    }

    private void showBanner(ArrayList<ZaoZhuangBannerListReply.DataBean> banners) {
        // The banner layout is inflated once and its views are kept in fields for later refreshes.
        if (bannerView == null) {
            bannerView = LayoutInflater.from(mActivity).inflate(R.layout.view_zaozhuang_banner, null);
            bannerImage = (ImageView) bannerView.findViewById(R.id.view_banner_imageview);
            banner = (ZBanner) bannerView.findViewById(R.id.view_banner);
        }
        ArrayList<String> imgUrls      = new ArrayList<>();
        ArrayList<String> bannerTitles = new ArrayList<>();
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                imgUrls.add(banners.get(i).screenshotPath);
                bannerTitles.add(banners.get(i).courseName);
            }
        }
        // banner height follows the screen width at a 670:400 ratio
        if (imgUrls.size() == 0) {
            // With no image URLs the carousel is hidden, and the default image gets the banner's
            // height instead.
            banner.setVisibility(View.GONE);
            bannerImage.setBackgroundResource(R.drawable.img_banner_def);
            bannerImage.getLayoutParams().height = ScreenUtil.getScreenWidth(AppHolder.appContext) * 400 / 670;
        } else {
            banner.setVisibility(View.VISIBLE);
            // For a 1080-pixel-wide screen, 1080 * 400 / 670 gives 644 after integer division.
            banner.getLayoutParams().height = ScreenUtil.getScreenWidth(AppHolder.appContext) * 400 / 670;
            // Each slide pairs an image URL with the course name at the same index, and slides
            // change every 4000 ms.
            banner.setBannerStyle(3).setIndicatorGravity(7).setDelayTime(4000L).setImages(imgUrls).setBannerTitles(bannerTitles).start();
        }
    }
}
