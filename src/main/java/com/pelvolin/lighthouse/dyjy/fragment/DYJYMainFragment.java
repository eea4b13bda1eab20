/*
 * Fills a course home screen from five chained network requests. The first loads recommended
 * courses for the banner header. Two more load resource-type tabs for the two four-item sections,
 * and the last two load a course rank and a yearly study-hours rank for the two-tab rank section.
 * createView binds the views and, from a posted runnable, shows the refresh spinner and calls
 * loadRecommend. Each request starts the next one from its onFinished callback, and only the last
 * one hides the spinner, so the first load and pull-to-refresh run the same sequence. Request
 * handles are kept in requests so onDestroy can cancel them, and clicks open course videos, filter
 * screens or rank screens.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.widget.TextTopPartLayout;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout.VideoItem;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout.VideoTab;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseFilterActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseRankActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYTimeRankActivity;
import com.pelvolin.lighthouse.dyjy.api.ApiUrls;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.coursedetail.CourseVideoLauncher;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.pelvolin.lighthouse.dyjy.widget.MainHeaderLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 党员教育主页面
 */
public class DYJYMainFragment extends ZClickFragment implements View.OnClickListener {

    //toolbar
    private TextView                toolbarLeftBtn;
    private TextView                toolbarTitle;
    private TextView                toolbarRightBtn;

    /**
     * Banner header filled by loadRecommend; its banner runs only between onResume and onPause.
     */
    private MainHeaderLayout        mainHeader;
    private ZSwipeRefreshLayout     refreshLayout;

    private VideoPartFourItemLayout resourceLibPart;//学习资源库
    private VideoPartFourItemLayout topicPart;//专题园地
    private TextTopPartLayout       rankPart;//排行榜

    /**
     * Written by loadRecommend (0), both loadResourceTypes calls (1), loadRank (3) and
     * loadTimeRank (4). The second resource-type call replaces the handle left by the first.
     */
    private String[] requests = new String[5];

    @Override
    public void onResume() {
        super.onResume();
        mainHeader.startBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        mainHeader.stopBanner();
    }

    @Override
    public void onDestroy() {
        // Cancels the requests whose handles are held in requests before the base class tears the
        // fragment down.
        HttpRequestUtils.cancelRequests(requests);
        super.onDestroy();
    }

    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static DYJYMainFragment newInstance() {
        Bundle           args     = new Bundle();
        DYJYMainFragment fragment = new DYJYMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setToolbarPadding();
        toolbarLeftBtn = getView(R.id.toolbar_btn_left);
        toolbarLeftBtn.setOnClickListener(this);
        toolbarTitle = getView(R.id.toolbar_title);
        toolbarRightBtn = getView(R.id.toolbar_btn_right);
        toolbarRightBtn.setOnClickListener(this);
        mainHeader = getView(R.id.layout_mainheader);
        refreshLayout = getView(R.id.zswiperefresh);
        refreshLayout.setIsProceeConflict(true);
        // Pull-to-refresh reruns the whole chain from loadRecommend, and the spinner is cleared
        // only when loadTimeRank finishes.
        refreshLayout.setOnRefreshListener(new com.zcolin.gui.zrecyclerview.swiperefreshlayout.b.a() {
            @Override
            public void h_() {
                loadRecommend();
            }
        });
        toolbarTitle.setText("党员教育");

        resourceLibPart = getView(R.id.layout_xxzyk_fourItem);
        resourceLibPart.setShowBottomMore(true);
        resourceLibPart.setTitle("学习资源库");

        topicPart = getView(R.id.layout_ztyd_fourItem);
        topicPart.setShowBottomMore(true);
        topicPart.setItemGravity(Gravity.CENTER);
        topicPart.setTitle("专题园地");

        rankPart = getView(R.id.layout_texttoppart);

        // Posted, so the spinner is turned on and the first load starts only after createView,
        // including super.createView, has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadRecommend();
            }
        });

        super.createView(savedInstanceState);
    }

    /**
     * Pushes the toolbar content below the status bar. The top padding equals the status bar
     * height and the layout height grows by the same amount, e.g. a 56-pixel toolbar with a
     * 24-pixel status bar becomes 80 pixels tall with 24 of padding.
     */
    private void setToolbarPadding() {
        RelativeLayout rl_toolbat = getView(R.id.rl_toolbar);
        int            h          = ScreenUtil.getStatusBarHeight(mActivity);
        rl_toolbat.setPadding(0, h, 0, 0);
        ViewGroup.LayoutParams l = rl_toolbat.getLayoutParams();
        l.height += h;
    }

    /**
     * First step of the load chain: fills the banner header and wires its view-more and item
     * clicks, then hands on to the resource library types from onFinished.
     */
    public void loadRecommend() {
        requests[0] = DyjyRequests.loadCourseResources(new ResultCallback<CourseResourceListReply>(CourseResourceListReply.class) {
            @Override
            public void onSuccess(Response call, CourseResourceListReply reply) {
                mainHeader.setData(reply.data);
                mainHeader.setOnViewMoreClickListener(new MainHeaderLayout.ViewMoreListener() {
                    @Override
                    public void onViewMore() {
                        // The view-more action opens the filter screen in recommended mode through
                        // the isRecommend extra.
                        Intent it = new Intent(getContext(), DYJYCourseFilterActivity.class);
                        it.putExtra("title", "重点推荐");
                        it.putExtra("isRecommend", true);
                        getContext().startActivity(it);
                    }
                });
                mainHeader.setOnItemClickListener(new MainHeaderLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(String courseId) {
                        CourseVideoLauncher.launchCourse((Activity) getContext(),"重点推荐",courseId);
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Next step of the chain is the resource library section, requested with isSpecial
                // 0.
                loadResourceTypes(0);
            }
        });
    }

    /**
     * Loads resource types for one of two sections. isSpecial 0 fills the resource library part
     * and then calls this method again with 1, which fills the topic part and then starts
     * loadRank. Each type becomes a tab whose title is the classification name and whose subtitle
     * holds the classification id, and its courses become the tab's items.
     */
    public void loadResourceTypes(int isSpecial) {
        requests[1] = DyjyRequests.loadCourseResourceTypes(true, false, isSpecial, new ResultCallback<CourseResourceTypeReply>(CourseResourceTypeReply.class) {
            @Override
            public void onSuccess(Response call, CourseResourceTypeReply reply) {
                // A null list leaves the section as it was; the chain still continues from
                // onFinished.
                if (reply.list != null) {
                    List<VideoTab> list = new ArrayList<>();
                    for (CourseResourceTypeReply.Type type : reply.list) {
                        VideoTab videoTab = new VideoTab();
                        videoTab.title = type.classificationName;
                        videoTab.subtitle = type.classificationId;
                        list.add(videoTab);
                        // videoTab.items is assigned only when the type has at least one course.
                        if (type.outCourceRe != null && type.outCourceRe.size() > 0) {
                            videoTab.items = new ArrayList<>();
                            for (CourseResourceTypeReply.DataBean item : type.outCourceRe) {
                                VideoItem videoitem = new VideoItem();
                                videoitem.imageUrl = ApiUrls.getVideoImageUrl(item.screenShotPath);
                                videoitem.title = item.courseName;
                                // videoUrl carries the course id, which the item click handlers
                                // pass to launchCourse.
                                videoitem.videoUrl = item.courseId;
                                videoTab.items.add(videoitem);
                            }
                        }
                    }

                    if (isSpecial == 0) {
                        resourceLibPart.setDataList(list);
                        resourceLibPart.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
                            @Override
                            public void onViewMoreClick() {
                                // The guard keeps list.get from running when the reply had no
                                // types. The current tab position picks which classification id
                                // goes out as typeId, e.g. tab 1 sends list.get(1).subtitle.
                                if (list.size() > 0) {
                                    Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
                                    intent.putExtra("typeId", list.get(resourceLibPart.getCurTabPosition()).subtitle);
                                    intent.putExtra("title", "学习资源库");
                                    startActivity(intent);
                                }
                            }
                        });
                        // The bottom more action opens the same filter screen without a typeId.
                        resourceLibPart.setOnMoreClickListener(new VideoPartFourItemLayout.OnMoreClickListener() {
                            @Override
                            public void onMoreClick() {
                                if (list.size() > 0) {
                                    Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
                                    intent.putExtra("title", "学习资源库");
                                    startActivity(intent);
                                }
                            }
                        });
                        resourceLibPart.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener() {
                            @Override
                            public void onItemClick(VideoItem item) {
                                CourseVideoLauncher.launchCourse((Activity) getContext(),"学习资源库",item.videoUrl);
                            }
                        });
                    } else {
                        topicPart.setDataList(list);
                        topicPart.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
                            @Override
                            public void onViewMoreClick() {
                                if (list.size() > 0) {
                                    Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
                                    intent.putExtra("typeId", list.get(topicPart.getCurTabPosition()).subtitle);
                                    intent.putExtra("title", "专题园地");
                                    // Adds queryflag 1, which the resource library intents do not
                                    // send.
                                    intent.putExtra("queryflag", 1);
                                    startActivity(intent);
                                }
                            }
                        });
                        topicPart.setOnMoreClickListener(new VideoPartFourItemLayout.OnMoreClickListener() {
                            @Override
                            public void onMoreClick() {
                                if (list.size() > 0) {
                                    Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
                                    intent.putExtra("title", "专题园地");
                                    intent.putExtra("queryflag", 1);
                                    startActivity(intent);
                                }
                            }
                        });
                        topicPart.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener() {
                            @Override
                            public void onItemClick(VideoItem item) {
                                CourseVideoLauncher.launchCourse((Activity) getContext(),"专题园地",item.videoUrl);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // isSpecial 0 runs the topic load next; isSpecial 1 ends the resource-type stage
                // and moves on to the rank.
                if (isSpecial == 0) {
                    loadResourceTypes(1);
                } else {
                    loadRank();
                }
            }
        });
    }

    /**
     * Fills the first tab of the rank section with course titles, keeping each course id in
     * subtitle so that item clicks on tab 0 can launch the course.
     */
    private void loadRank() {
        requests[3] = DyjyRequests.loadCourseRank(new ResultCallback<CourseRankReply>(CourseRankReply.class) {
            @Override
            public void onSuccess(Response call, CourseRankReply reply) {
                List<TextTopPartLayout.Item> list = new ArrayList<>();
                // A reply without data shows an empty rank.
                if (reply.data == null) {
                    reply.data = new ArrayList<>();
                }
                for (CourseRankReply.DataBean bean : reply.data) {
                    TextTopPartLayout.Item i = new TextTopPartLayout.Item();
                    // type 0 marks course rank items; loadTimeRank uses 1 for its items.
                    i.type = 0;
                    i.title = bean.courseTitle;
                    i.subtitle = bean.courseId;
                    list.add(i);
                }
                rankPart.setKejianDatas(list);
                rankPart.selectTab(0);
                rankPart.setOnViewMoreClickListener(new TextTopPartLayout.OnViewMoreClickListener() {
                    @Override
                    public void onViewMoreClick(int tabIndex) {
                        // Tab 0 opens the course rank screen, and any other tab index opens the
                        // time rank screen.
                        Class<?> cls = DYJYCourseRankActivity.class;
                        if (tabIndex != 0) {
                            cls = DYJYTimeRankActivity.class;
                        }
                        Intent intent = new Intent(mActivity, cls);
                        startActivity(intent);
                    }
                });
                rankPart.setOnItemClickListener(new TextTopPartLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int tabIndex, TextTopPartLayout.Item item) {
                        // Only course rank items launch a video, since a time rank item's subtitle
                        // holds a nickname, not a course id.
                        if (tabIndex == 0) {
                            CourseVideoLauncher.launchCourse(mActivity, "课件排行", item.subtitle);
                        }
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The time rank is requested only after the course rank request has finished.
                loadTimeRank();
            }
        });
    }

    /**
     * Last step of the chain: fetches the study-hours rank for the current year and fills the
     * second rank tab.
     */
    private void loadTimeRank() {
        int year = DateUtil.currentYear();
        requests[4] = DyjyRequests.loadTimeRank(year, new ResultCallback<TimeRankReply>(TimeRankReply.class) {
            @Override
            public void onSuccess(Response call, TimeRankReply reply) {
                List<TextTopPartLayout.Item> list = new ArrayList<>();
                // A missing list is handled as an empty rank, the same way loadRank does it.
                if (reply.data == null) {
                    reply.data = new ArrayList<>();
                }
                for (TimeRankReply.DataBean bean : reply.data) {
                    TextTopPartLayout.Item i = new TextTopPartLayout.Item();
                    i.type = 1;
                    i.subtitle = bean.nickName;
                    // Hours are shown as text in title, e.g. 12 becomes "12", while subtitle holds
                    // the nickname.
                    i.title = String.valueOf(bean.hours);
                    list.add(i);
                }
                rankPart.setXueshiDatas(list);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The spinner is hidden only here, so it stays visible through all five requests,
                // whether createView or pull-to-refresh started them.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Handles the two toolbar buttons registered in createView. Left closes the host activity, and
     * right opens the resource library filter screen without a typeId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.finish();
                break;
            case R.id.toolbar_btn_right:
                Intent intent = new Intent(mActivity, DYJYCourseFilterActivity.class);
                intent.putExtra("title", "学习资源库");
                startActivity(intent);
                break;

        }
    }
}
