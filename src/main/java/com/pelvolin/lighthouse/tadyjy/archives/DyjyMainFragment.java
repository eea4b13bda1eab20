/*
 * Builds the party education home page, filling a banner header, two video sections and a two-tab
 * ranking block from a chain of requests. The chain runs loadHeader, then loadSections for page 0
 * and then page 1, then loadRankings, then loadStudyCategories. Each step starts the next from its
 * onFinished rather than from onSuccess, so the sections always load in that order. The refresh
 * spinner, turned on by the first posted load or by a pull gesture, is only turned off by the last
 * step. Request handles are kept in requestHandles so onDestroy can cancel them, and the banner
 * only runs between onResume and onPause.
 */
package com.pelvolin.lighthouse.tadyjy.archives;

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

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.widget.TextTopPartLayout;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.tadyjy.activity.TADYJYCourseFilterActivity;
import com.pelvolin.lighthouse.tadyjy.activity.TADYJYCourseRankActivity;
import com.pelvolin.lighthouse.tadyjy.activity.TADYJYTimeRankActivity;
import com.pelvolin.lighthouse.tadyjy.api.ApiUrls;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.util.CourseVideoOpener;
import com.pelvolin.lighthouse.tadyjy.entity.reply.CourseRankReply;
import com.pelvolin.lighthouse.tadyjy.entity.reply.RecommendListReply;
import com.pelvolin.lighthouse.tadyjy.entity2.OptionListReply;
import com.pelvolin.lighthouse.tadyjy.entity2.TreeListReply;
import com.pelvolin.lighthouse.tadyjy.widget.TAMainHeaderLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class DyjyMainFragment extends ZClickFragment implements View.OnClickListener {
    private TextView                     btnBack;
    private TextView                     btnRight;
    private TextView                     titleText;
    private TAMainHeaderLayout           headerLayout;
    private ZSwipeRefreshLayout          refreshLayout;
    private VideoPartFourItemLayout      studyResourceLayout;
    private VideoPartFourItemLayout      topicParkLayout;
    private TextTopPartLayout            textTopLayout;
    /**
     * Slots 0, 1, 3 and 4 hold the latest handles of the header, section, ranking and time-ranking
     * requests. Both section pages share slot 1, so the page 1 handle replaces the page 0 handle.
     */
    private String[]                     requestHandles = new String[5];

    public static DyjyMainFragment newInstance() {
        Bundle args = new Bundle();
        DyjyMainFragment fragemnt = new DyjyMainFragment();
        fragemnt.setArguments(args);
        return fragemnt;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ta_dyjy_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is started here and stopped in onPause, so it only scrolls while the fragment
        // is resumed.
        headerLayout.startBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        headerLayout.stopBanner();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        initToolbar();
        btnBack = getView(R.id.toolbar_btn_left);
        btnBack.setOnClickListener(this);
        titleText = getView(R.id.toolbar_title);
        btnRight = getView(R.id.toolbar_btn_right);
        btnRight.setOnClickListener(this);

        headerLayout = (TAMainHeaderLayout) getView(R.id.layout_mainheader);
        refreshLayout = (ZSwipeRefreshLayout) getView(R.id.zswiperefresh);
        refreshLayout.setIsProceeConflict(true);
        // The listener passed to setOnRefreshListener restarts the whole chain at loadHeader.
        refreshLayout.setOnRefreshListener(new com.zcolin.gui.zrecyclerview.swiperefreshlayout.b.a() {
            @Override
            public void h_() {
                loadHeader();
            }
        });
        titleText.setText("党员教育");
        // The study resource section is filled by loadSections(0), and the topic section below it
        // by loadSections(1).
        studyResourceLayout = (VideoPartFourItemLayout) getView(R.id.layout_xxzyk_fourItem);
        studyResourceLayout.setShowBottomMore(true);
        studyResourceLayout.setTitle("学习资源库");
        topicParkLayout = (VideoPartFourItemLayout) getView(R.id.layout_ztyd_fourItem);
        topicParkLayout.setShowBottomMore(true);
        topicParkLayout.setItemGravity(Gravity.CENTER);
        topicParkLayout.setTitle("专题园地");
        textTopLayout = (TextTopPartLayout) getView(R.id.layout_texttoppart);

        // Posted to this thread's Handler so the spinner and first load run only after createView,
        // including super.createView, has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadHeader();
            }
        });
        super.createView(savedInstanceState);
    }

    private void initToolbar() {
        RelativeLayout toolbar = getView(R.id.rl_toolbar);
        int statusbarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        toolbar.setPadding(0, statusbarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height = layoutParams.height + statusbarHeight;
    }

    /**
     * Fetches the recommended courses for the banner header. Its view-more button opens the course
     * filter with isRecommend set, and an item tap opens that item's course video. loadSections(0)
     * follows from onFinished.
     */
    public void loadHeader() {
        requestHandles[0] = RequestBuilder.getCourseList(new ResultCallback(RecommendListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply result) {
                handleReply(response, (RecommendListReply) result);
            }

            public void handleReply(Response response, RecommendListReply result) {
                headerLayout.bindData(result.items);
                headerLayout.setOnViewMoreClickListener(new TAMainHeaderLayout.ViewMoreListener() {
                    @Override
                    public void onViewMoreClick() {
                        Intent intent = new Intent(getContext(), TADYJYCourseFilterActivity.class);
                        intent.putExtra("title", "重点推荐");
                        intent.putExtra("isRecommend", true);//重点推荐
                        getContext().startActivity(intent);

                    }
                });
                headerLayout.setOnItemClickListener(new TAMainHeaderLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(String url) {
                        CourseVideoOpener.openCourseVideo((Activity) getContext(), "重点推荐", url);

                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                loadSections(0);
            }
        });
    }

    /**
     * Fetches one page of course classifications. Page 0 fills the study resource section, and any
     * other page fills the topic section. onFinished chains page 0 to page 1 and page 1 to
     * loadRankings.
     */
    public void loadSections(final int page) {
        requestHandles[1] = RequestBuilder.getCourseClassifications(true, false, page, new ResultCallback(TreeListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply result) {
                handleReply(response, (TreeListReply) result);
            }

            public void handleReply(Response response, TreeListReply result) {
                // A null node list leaves both sections as they were.
                if (result.nodes != null) {
                    final List<VideoPartFourItemLayout.VideoTab> list = new ArrayList<>();
                    for (TreeListReply.TreeNode node : result.nodes) {
                        VideoPartFourItemLayout.VideoTab tab = new VideoPartFourItemLayout.VideoTab();
                        // node.code becomes the tab title and node.name the subtitle. The
                        // view-more handlers later send that subtitle as typeId.
                        tab.title = node.code;
                        tab.subtitle = node.name;
                        list.add(tab);
                        // A node without labels leaves tab.items as VideoTab created it. Each
                        // label becomes an item with an image URL built from label.title, its
                        // title from label.code and its video URL from label.name.
                        if (node.labels != null && node.labels.size() > 0) {
                            List<VideoPartFourItemLayout.VideoItem> items = new ArrayList<>();
                            tab.items = items;
                            for (TreeListReply.NodeLabel label : node.labels) {
                                VideoPartFourItemLayout.VideoItem item = new VideoPartFourItemLayout.VideoItem();
                                item.imageUrl = ApiUrls.videoImageUrl(label.title);
                                item.title = label.code;
                                item.videoUrl = label.name;
                                tab.items.add(item);
                            }
                        }
                    }
                    if (page == 0) {
                        studyResourceLayout.setDataList(list);
                        studyResourceLayout.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
                            @Override
                            public void onViewMoreClick() {
                                // list is captured from this reply, so the tab index from
                                // getCurTabPosition is looked up in the latest data. An empty list
                                // makes both more buttons do nothing.
                                if (list.size() > 0) {
                                    VideoPartFourItemLayout.VideoTab tab = list.get(studyResourceLayout.getCurTabPosition());
                                    Intent intent = new Intent(mActivity, TADYJYCourseFilterActivity.class);
                                    intent.putExtra("typeId", tab.subtitle);
                                    intent.putExtra("title", "学习资源库");
                                    startActivity(intent);
                                }
                            }
                        });

                        studyResourceLayout.setOnMoreClickListener(new VideoPartFourItemLayout.OnMoreClickListener() {
                            @Override
                            public void onMoreClick() {
                                if (list.size() > 0) {
                                    Intent intent = new Intent(mActivity, TADYJYCourseFilterActivity.class);
                                    intent.putExtra("title", "学习资源库");
                                    startActivity(intent);
                                }
                            }
                        });
                        studyResourceLayout.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener() {
                            @Override
                            public void onItemClick(VideoPartFourItemLayout.VideoItem item) {
                                CourseVideoOpener.openCourseVideo((Activity) getContext(), "学习资源库", item.videoUrl);
                            }
                        });
                    } else {
                        topicParkLayout.setDataList(list);
                        topicParkLayout.setOnViewMoreClickListener(new VideoPartFourItemLayout.OnViewMoreClickListener() {
                            @Override
                            public void onViewMoreClick() {
                                if (list.size() > 0) {
                                    VideoPartFourItemLayout.VideoTab tab = list.get(topicParkLayout.getCurTabPosition());
                                    Intent intent = new Intent(mActivity, TADYJYCourseFilterActivity.class);
                                    intent.putExtra("typeId", tab.subtitle);
                                    intent.putExtra("title", "专题园地");
                                    // Unlike the study resource handlers, the topic handlers also
                                    // pass queryflag 1 to the course filter.
                                    intent.putExtra("queryflag", 1);
                                    startActivity(intent);
                                }
                            }
                        });
                        topicParkLayout.setOnMoreClickListener(new VideoPartFourItemLayout.OnMoreClickListener() {
                            @Override
                            public void onMoreClick() {
                                if (list.size() > 0) {
                                    Intent intent = new Intent(mActivity, TADYJYCourseFilterActivity.class);
                                    intent.putExtra("title", "专题园地");
                                    intent.putExtra("queryflag", 1);
                                    startActivity(intent);
                                }
                            }
                        });

                        topicParkLayout.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener() {
                            @Override
                            public void onItemClick(VideoPartFourItemLayout.VideoItem item) {
                                CourseVideoOpener.openCourseVideo((Activity) getContext(), "专题园地", item.videoUrl);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (page == 0) {
                    loadSections(1);
                } else {
                    loadRankings();
                }
            }
        });
    }

    /**
     * Fetches the course ranking into textTopLayout as type 0 items, with entry.url as the title
     * and entry.name as the subtitle, then selects tab 0. loadStudyCategories follows from
     * onFinished.
     */
    private void loadRankings() {
        requestHandles[3] = RequestBuilder.getCourseRank(new ResultCallback(CourseRankReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply result) {
                handleReply(response, (CourseRankReply) result);
            }

            public void handleReply(Response response, CourseRankReply result) {
                List<TextTopPartLayout.Item> items = new ArrayList<>();
                for (CourseRankReply.FileEntry entry : result.items) {
                    TextTopPartLayout.Item item = new TextTopPartLayout.Item();
                    item.type = 0;
                    item.title = entry.url;
                    item.subtitle = entry.name;
                    items.add(item);
                }
                textTopLayout.setKejianDatas(items);
                textTopLayout.selectTab(0);

                textTopLayout.setOnViewMoreClickListener(new TextTopPartLayout.OnViewMoreClickListener() {
                    @Override
                    public void onViewMoreClick(int tabPosition) {
                        // Tab 0 opens the course ranking screen, and any other tab opens the time
                        // ranking screen.
                        Intent intent = new Intent(mActivity, tabPosition == 0 ? TADYJYCourseRankActivity.class : TADYJYTimeRankActivity.class);
                        startActivity(intent);
                    }
                });

                textTopLayout.setOnItemClickListener(new TextTopPartLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int tabPosition, TextTopPartLayout.Item item) {
                        // Only tab 0 items open a video, passing item.subtitle, which holds
                        // entry.name from the reply.
                        if (tabPosition == 0) {
                            CourseVideoOpener.openCourseVideo(mActivity, "课件排行", item.subtitle);
                        }
                    }
                });
            }

            @Override
            public void onFinished() {
                super.onFinished();
                loadStudyCategories();
            }
        });
    }

    /**
     * 获取当前年份的学时排行
     */
    private void loadStudyCategories() {
        int year = DateUtil.currentYear();
        requestHandles[4] = RequestBuilder.getTimeRank(year, new ResultCallback(OptionListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply result) {
                handleReply(response, (OptionListReply) result);
            }

            public void handleReply(Response response, OptionListReply result) {
                // Each option becomes a type 1 item, with its label as the subtitle and its value
                // turned into text as the title, and the list goes to the second tab through
                // setXueshiDatas.
                List<TextTopPartLayout.Item> items = new ArrayList<>();
                for (OptionListReply.Option entry : result.options) {
                    TextTopPartLayout.Item item = new TextTopPartLayout.Item();
                    item.type = 1;
                    item.subtitle = entry.label;
                    item.title = String.valueOf(entry.value);
                    items.add(item);
                }
                textTopLayout.setXueshiDatas(items);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // This is the last step of the chain, and the only place the spinner is turned
                // off, so it stays on while any earlier step is still pending.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.finish();
                break;
            case R.id.toolbar_btn_right:
                // The right toolbar button opens the study resource course filter with no typeId,
                // the same target as that section's more button, but without that button's
                // empty-list check.
                Intent intent = new Intent(mActivity, TADYJYCourseFilterActivity.class);
                intent.putExtra("title", "学习资源库");
                startActivity(intent);
                break;
        }
    }
}
