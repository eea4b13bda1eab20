/*
 * Fills a home screen with four sections loaded by a chain of network requests: notices, a tabbed
 * course resource library, a course ranking and an hours ranking. Each loader's onFinished starts
 * the next one, in the order notices, resource types, course rank, time rank, and the last one
 * stops the swipe-refresh spinner. A pull or the initial post always starts the chain at the
 * notices. Each loader stores its request id in its own slot of requestIds so onDestroy can cancel
 * whatever is still outstanding. Successful replies are mapped into the layout widgets' item
 * types, and click listeners are set along with the data.
 */
package com.pelvolin.lighthouse.gbxx.amodule.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.analytics.TrackingHelper;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.widget.TextTopPartLayout;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.ebranch.course.NoticeHelper;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseFilterActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseRankActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXNoticeDetailActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXNoticeListActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXTimeRankActivity;
import com.pelvolin.lighthouse.gbxx.api.ApiUrls;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.pelvolin.lighthouse.gbxx.http.entity.TimeRankReply;
import com.pelvolin.lighthouse.gbxx.navigation.CoursePlayHelper;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 干部学习的首页
 */
public class GBXXMainFragment extends ZClickFragment implements View.OnClickListener {

    /**
     * One slot per loader: 0 notices, 1 resource types, 2 course rank, 3 time rank. A repeated
     * refresh overwrites a slot with the newer id, and onDestroy passes all four to
     * cancelRequests.
     */
    private String[]                      requestIds = new String[4];
    private TextTopPartLayout rankLayout;
    private TextTopPartLayout noticeLayout;
    private ZSwipeRefreshLayout           refreshLayout;
    private TextView                      titleView;
    private TextView                      btnLeft;
    private TextView                      btnRight;
    private VideoPartFourItemLayout       courseLayout;


    /**
     * Attaches an empty arguments bundle; nothing in this class reads arguments back.
     */
    public static GBXXMainFragment newInstance() {
        Bundle bundle = new Bundle();
        GBXXMainFragment fragment = new GBXXMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_gbxx_main;
    }

    @Override
    public void onDestroy() {
        // Cancels any request still pending from the chain before the fragment itself is
        // destroyed.
        HttpRequestUtils.cancelRequests(requestIds);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        initToolbar();
        btnLeft = (TextView) getView(R.id.toolbar_btn_left);
        btnLeft.setOnClickListener(this);
        titleView = (TextView) getView(R.id.toolbar_title);
        btnRight = (TextView) getView(R.id.toolbar_btn_right);
        btnRight.setOnClickListener(this);
        refreshLayout = (ZSwipeRefreshLayout) getView(R.id.zswiperefresh);
        refreshLayout.setIsProceeConflict(true);
        // A pull restarts the whole chain from the notices; the spinner is cleared only at the end
        // of loadTimeRank.
        refreshLayout.setOnRefreshListener(new com.zcolin.gui.zrecyclerview.swiperefreshlayout.b.a() {
            @Override
            public void h_() {
                loadNotices();
            }
        });
        titleView.setText("干部学习");
        courseLayout = (VideoPartFourItemLayout) getView(R.id.layout_xxzyk_fourItem);
        courseLayout.setShowBottomMore(true);
        courseLayout.setTitle("学习资源库");
        rankLayout = (TextTopPartLayout) getView(R.id.layout_texttoppart);
        noticeLayout = (TextTopPartLayout) getView(R.id.layout_notice);
        noticeLayout.setXueshiVisibility(View.GONE);
        noticeLayout.setKejianText("通知公告");
        // Posted so the spinner is shown and the first load starts after createView has returned,
        // not during view setup.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadNotices();
            }
        });
        TrackingHelper.trackModuleVisit("gbxx");
        super.createView(savedInstanceState);
        // Called here once and again in every loader's onFinished, so it is re-applied after each
        // request in the chain finishes.
        NoticeHelper.applyToNonCadre(getView());
    }

    /**
     * Extends the toolbar under the status bar by adding the status bar height to both its top
     * padding and its height; with a 24 px status bar, a 48 px toolbar becomes 72 px tall and
     * keeps a 48 px content area below the padding.
     */
    private void initToolbar() {
        RelativeLayout layout = (RelativeLayout) getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        layout.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = layoutParams.height + statusBarHeight;
    }

    /***
     * 通知公告
     */
    private void loadNotices() {
        // Each notice item's subtitle carries announcementId, which the item click later passes to
        // the detail screen as the "id" extra.
        requestIds[0] = GbxxApi.requestNoticeListHome(new ResultCallback<NoticeListReply>(NoticeListReply.class) {
            @Override
            public void onSuccess(Response call, final NoticeListReply reply) {
                final List<TextTopPartLayout.Item> noticeDatas = new ArrayList<>();
                // A null data list leaves noticeDatas empty, so the section is still given an
                // empty list and tab 0 is selected.
                if (reply.data != null) {
                    for (NoticeListReply.ListBean e : reply.data) {
                        TextTopPartLayout.Item item = new TextTopPartLayout.Item();
                        item.title = e.announcementTitle;
                        item.subtitle = e.announcementId;
                        noticeDatas.add(item);
                    }
                }
                noticeLayout.setKejianDatas(noticeDatas);
                noticeLayout.selectTab(0);
                // Listeners are set again on every successful reply; view-more ignores the tab
                // index and always opens the full notice list.
                noticeLayout.setOnViewMoreClickListener(new TextTopPartLayout.OnViewMoreClickListener() {
                    @Override
                    public void onViewMoreClick(int index) {
                        Intent intent = new Intent(mActivity, GBXXNoticeListActivity.class);
                        startActivity(intent);
                    }
                });
                noticeLayout.setOnItemClickListener(new TextTopPartLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index, TextTopPartLayout.Item item) {
                        Intent intent = new Intent(mActivity, GBXXNoticeDetailActivity.class);
                        intent.putExtra("id", item.subtitle);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                NoticeHelper.applyToNonCadre(getView());
                // Started from onFinished rather than onSuccess, which keeps the chain order of
                // notices first, then resource types.
                loadCourseResources();
            }
        });
    }

    /**
     * 学习资源库
     */
    public void loadCourseResources() {
        // queryFlag 0: the resource library classifications (1 would be the topic ones).
        requestIds[1] = GbxxApi.requestCourseResourceTypes(true, false, 0, new ResultCallback<CourseResourceTypeReply>(CourseResourceTypeReply.class) {
            @Override
            public void onSuccess(Response call, CourseResourceTypeReply reply) {
                // With a null list nothing is set on courseLayout, so earlier tabs and listeners
                // stay as they were.
                if (reply.list != null) {
                    final List<VideoPartFourItemLayout.VideoTab> tabs = new ArrayList<>();
                    for (CourseResourceTypeReply.Type typeBean : reply.list) {
                        VideoPartFourItemLayout.VideoTab tab = new VideoPartFourItemLayout.VideoTab();
                        tab.title = typeBean.classificationName;
                        // subtitle carries classificationId, which is later sent as the "typeId"
                        // extra; a type with a null or empty outCourceRe leaves tab.items
                        // unassigned.
                        tab.subtitle = typeBean.classificationId;
                        tabs.add(tab);
                        if (typeBean.outCourceRe != null && typeBean.outCourceRe.size() > 0) {
                            tab.items = new ArrayList<>();
                            for (CourseResourceTypeReply.DataBean dataBean : typeBean.outCourceRe) {
                                VideoPartFourItemLayout.VideoItem item = new VideoPartFourItemLayout.VideoItem();
                                item.imageUrl = ApiUrls.getImageUrl(dataBean.screenShotPath);
                                item.title = dataBean.courseName;
                                // videoUrl holds courseId, not a URL; the item click hands it to
                                // CoursePlayHelper.openCourse.
                                item.videoUrl = dataBean.courseId;
                                tab.items.add(item);
                            }
                        }
                    }
                    courseLayout.setDataList(tabs);
                    courseLayout.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
                        @Override
                        public void onViewMoreClick() {
                            // The size check keeps tabs.get from running on an empty list;
                            // otherwise the selected tab's classificationId is sent, so selecting
                            // the third tab sends tabs.get(2).subtitle.
                            if (tabs.size() > 0) {
                                Intent intent = new Intent(mActivity, GBXXCourseFilterActivity.class);
                                intent.putExtra("typeId", tabs.get(courseLayout.getCurTabPosition()).subtitle);
                                intent.putExtra("title", "学习资源库");
                                startActivity(intent);
                            }
                        }
                    });
                    // Opens the same filter screen with a title but no typeId extra, unlike the
                    // view-more action.
                    courseLayout.setOnMoreClickListener(new VideoPartFourItemLayout.OnMoreClickListener() {
                        @Override
                        public void onMoreClick() {
                            if (tabs.size() > 0) {
                                Intent intent = new Intent(mActivity, GBXXCourseFilterActivity.class);
                                intent.putExtra("title", "学习资源库");
                                startActivity(intent);
                            }
                        }
                    });
                    courseLayout.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(VideoPartFourItemLayout.VideoItem item) {
                            CoursePlayHelper.openCourse((Activity) getContext(), "学习资源库", item.videoUrl);
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                NoticeHelper.applyToNonCadre(getView());
                loadCourseRank();//课件排行和学时排行
            }
        });
    }

    /**
     * 加载课件排行
     */
    private void loadCourseRank() {
        requestIds[2] = GbxxApi.requestTopCourseRank(new ResultCallback<CourseRankReply>(CourseRankReply.class) {
            @Override
            public void onSuccess(Response call, CourseRankReply reply) {
                final List<TextTopPartLayout.Item> dataList = new ArrayList<>();
                // As with the notice reply, a null list still reaches setKejianDatas as an empty
                // list.
                if (reply.data != null) {
                    for (CourseRankReply.DataBean e : reply.data) {
                        TextTopPartLayout.Item item = new TextTopPartLayout.Item();
                        // Type 0 marks course-rank rows; loadTimeRank fills the same layout with
                        // type 1 rows through setXueshiDatas.
                        item.type = 0;
                        item.title = e.courseTitle;
                        item.subtitle = e.courseId;
                        dataList.add(item);
                    }
                }
                rankLayout.setKejianDatas(dataList);
                rankLayout.selectTab(0);
                // Index 0 is the course-rank tab, so view-more opens GBXXCourseRankActivity for 0
                // and GBXXTimeRankActivity for any other index.
                rankLayout.setOnViewMoreClickListener(new TextTopPartLayout.OnViewMoreClickListener() {
                    @Override
                    public void onViewMoreClick(int index) {
                        Intent intent = new Intent(mActivity, index == 0 ? GBXXCourseRankActivity.class : GBXXTimeRankActivity.class);
                        startActivity(intent);
                    }
                });
                rankLayout.setOnItemClickListener(new TextTopPartLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index, TextTopPartLayout.Item item) {
                        // Only course-rank rows open a course, using the courseId held in
                        // subtitle; taps on rows in other tabs do nothing.
                        if (index == 0) {
                            CoursePlayHelper.openCourse(mActivity, "课件排行", item.subtitle);
                        }
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                NoticeHelper.applyToNonCadre(getView());
                // Starts the final request of the chain once the course rank has finished.
                loadTimeRank();
            }
        });
    }

    /**
     * 加载学时排行
     */
    private void loadTimeRank() {
        requestIds[3] = GbxxApi.requestTimeRank(new ResultCallback<TimeRankReply>(TimeRankReply.class) {
            @Override
            public void onSuccess(Response call, TimeRankReply reply) {
                final List<TextTopPartLayout.Item> dataList = new ArrayList<>();
                if (reply.data != null) {
                    for (TimeRankReply.DataBean e : reply.data) {
                        TextTopPartLayout.Item item = new TextTopPartLayout.Item();
                        // Hours rows keep the nickname in subtitle and the hour count, converted
                        // by String.valueOf, in title.
                        item.type = 1;
                        item.subtitle = e.nickName;
                        item.title = String.valueOf(e.hours);
                        dataList.add(item);
                    }
                }
                rankLayout.setXueshiDatas(dataList);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // End of the chain: the spinner turned on by the initial post or by a pull is
                // cleared here.
                refreshLayout.setRefreshing(false);
                NoticeHelper.applyToNonCadre(getView());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The left button finishes the host activity; the right one opens the library filter
        // without a typeId, the same as the bottom more action.
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.finish();
                break;
            case R.id.toolbar_btn_right:
                Intent intent = new Intent(mActivity, GBXXCourseFilterActivity.class);
                intent.putExtra("title", "学习资源库");
                startActivity(intent);
                break;
        }
    }
}
