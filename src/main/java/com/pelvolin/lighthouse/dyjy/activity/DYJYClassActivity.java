/*
 * Shows one class: a header with its name, publish date and member count, the top three of its
 * score ranking, a scrolling strip of announcements and four tabs of fragments. The three requests
 * run in a chain. Each callback's onFinished starts the next one, class info then ranking then
 * announcements, whether or not the previous request succeeded. Tabs and the pager adapter are set
 * up only after class info succeeds, because the intro tab is built from the class description.
 * inflateWithToolbar and getTabTitle map tab positions 0 to 3 to a cached fragment and a title,
 * and the pager adapter is given this activity.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.widget.MarqueeView;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYClassPagerAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.fragment.ClassCourseListFragment;
import com.pelvolin.lighthouse.dyjy.fragment.ClassDownloadListFragment;
import com.pelvolin.lighthouse.dyjy.fragment.ClassIntroFragment;
import com.pelvolin.lighthouse.dyjy.fragment.ClassLearnRecordFragment;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassInfoReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

/**
 * 描述: 班级界面
 */

public class DYJYClassActivity extends ToolbarActivity implements View.OnClickListener {
    private ImageView scoreRankIcon;
    private TabLayout tabLayout;

    private TextView nameText;
    private TextView dateText; //班级发布时间
    private TextView numberText; //班级人数

    private ImageView headerIcon1;
    private ImageView headerIcon2;
    private ImageView headerIcon3;

    private TextView headerName1;
    private TextView headerName2;
    private TextView headerName3;

    private ImageView rankIcon1;
    private ImageView rankIcon2;
    private ImageView rankIcon3;

    /**
     * Class id from the intent; it is sent with every request and passed to the fragments and to
     * the screens opened from here.
     */
    private String classId;
    /**
     * When this is "1", the member count shows "全部" instead of a number.
     */
    private String openFlag;
    private MarqueeView marqueeView;
    /**
     * Filled from class info before the tabs are built; the intro fragment takes the value it has
     * when that fragment is first created.
     */
    public String classDescription;
    /**
     * Rebuilt on each successful announcement reply; it stays null if no reply has arrived.
     */
    private ArrayList<String> announcements;
    private ZViewPager viewPager;
    /**
     * One slot per request in the chain: info, ranking, announcements.
     */
    private String[] requestHandles = new String[3];
    /**
     * Fragment cache indexed by tab position, so each of the four tabs is created once.
     */
    private TabFragment[] fragments = new TabFragment[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class);
        setToolbarTitle("我的班级");
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the announcement strip from flipping when the screen is destroyed.
        if (marqueeView != null) {
            marqueeView.stopFlipping();
        }
        super.onDestroy();
    }

    private void initViews() {
        scoreRankIcon = getView(R.id.iv_score_rank);
        tabLayout = getView(R.id.tabs);
        // Pads the tab layout's first child by 20dp on the left and right.
        tabLayout.getChildAt(0).setPadding(DensityUtils.dp2px(App.appContext, 20), 0, DensityUtils.dp2px(App.appContext, 20), 0);
        viewPager = getView(R.id.viewpager);
        marqueeView = getView(R.id.marqueeView);
        nameText = getView(R.id.tv_name);
        dateText = getView(R.id.tv_date);
        numberText = getView(R.id.tv_number);

        headerIcon1 = getView(R.id.iv_header_icon_01);
        headerIcon2 = getView(R.id.iv_header_icon_02);
        headerIcon3 = getView(R.id.iv_header_icon_03);

        headerName1 = getView(R.id.tv_header_name_01);
        headerName2 = getView(R.id.tv_header_name_02);
        headerName3 = getView(R.id.tv_header_name_03);

        rankIcon1 = getView(R.id.iv_rank_01);
        rankIcon2 = getView(R.id.iv_rank_02);
        rankIcon3 = getView(R.id.iv_rank_03);

        scoreRankIcon.setOnClickListener(this);
        Intent intent = getIntent();
        openFlag = intent.getStringExtra("openFlag");
        classId = intent.getStringExtra("classId");
        // Starts the request chain once the views and intent values are ready.
        readActivityParams();
    }

    private void setupTabs() {
        // Four tabs, matching the fragment array and the four titles.
        for (int i = 0; i < 4; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Returns the cached fragment or creates it; position must be 0 to 3 because the cache has
     * four slots.
     */
    public TabFragment inflateWithToolbar(int position) {
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
        }
        return fragments[position];
    }

    private TabFragment createFragment(int position) {
        // Position 0 is the intro, 1 the course list, 2 the download list, and any other position
        // the learning record.
        return position == 0 ? ClassIntroFragment.newInstance(classDescription) : position == 1 ? ClassCourseListFragment.newInstance(classId) : position == 2 ? ClassDownloadListFragment.newInstance(classId) : ClassLearnRecordFragment.newInstance(classId);
    }

    public String getTabTitle(int position) {
        return position == 0 ? "班级简介" : position == 1 ? "班级课程" : position == 2 ? "学习资料" : "参学档案";
    }

    public void readActivityParams() {
        requestHandles[0] = DyjyRequests.loadPathDetail(classId, new ResultCallback<ClassInfoReply>(ClassInfoReply.class) {
            @Override
            public void onSuccess(Response response, ClassInfoReply result) {
                handleReply(response, result);
            }

            public void handleReply(Response response, ClassInfoReply result) {
                if (result != null) {
                    nameText.setText(result.className);
                    Date date = DateUtil.parse(result.publishTime, null);
                    // A publishTime that does not parse shows as an empty date.
                    String noYearDate = date == null ? "" : DateUtil.formatMillis(date.getTime(), "yyyy年MM月dd日");
                    dateText.setText(noYearDate);
                    if(openFlag != null && "1".equals(openFlag)){
                        numberText.setText("全部");
                    }else {
                        numberText.setText(result.classUserNum + "人");
                    }
                    classDescription = result.classDescription;
                    // Tabs and adapter are created only here, after classDescription is set, so no
                    // tabs appear if class info never arrives.
                    setupTabs();
                    DYJYClassPagerAdapter pagerAdapter = new DYJYClassPagerAdapter(DYJYClassActivity.this, DYJYClassActivity.this.getSupportFragmentManager());
                    viewPager.setAdapter(pagerAdapter);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Moves on to the ranking request whatever the info result was.
                bindZClickMethods();
            }
        });

    }

    public void bindZClickMethods() {
        // Page 1 with size 3 fetches only the top three.
        requestHandles[1] = DyjyRequests.loadClassScoreRank(1, 3, UserSession.getUsername(), classId, new ResultCallback<ClassScoreRankReply>(ClassScoreRankReply.class) {
            @Override
            public void onSuccess(Response response, ClassScoreRankReply result) {
                handleReply(response, result);
            }

            public void handleReply(Response response, ClassScoreRankReply result) {
                if (result != null) {
                    List<ClassScoreRankReply.ListBean> list = result.list;
                    // Each of the three slots shows a nickname if the list has that many entries,
                    // and is otherwise made INVISIBLE so the layout keeps its space; with two
                    // entries, slots 1 and 2 show and slot 3 is hidden.
                    if (list.size() > 0) {
                        headerName1.setVisibility(View.VISIBLE);
                        headerIcon1.setVisibility(View.VISIBLE);
                        rankIcon1.setVisibility(View.VISIBLE);
                        headerName1.setText(list.get(0).nickName);
                    } else {
                        headerName1.setVisibility(View.INVISIBLE);
                        headerIcon1.setVisibility(View.INVISIBLE);
                        rankIcon1.setVisibility(View.INVISIBLE);
                    }

                    if (list.size() > 1) {
                        headerName2.setVisibility(View.VISIBLE);
                        headerIcon2.setVisibility(View.VISIBLE);
                        rankIcon2.setVisibility(View.VISIBLE);
                        headerName2.setText(list.get(1).nickName);
                    } else {
                        headerName2.setVisibility(View.INVISIBLE);
                        headerIcon2.setVisibility(View.INVISIBLE);
                        rankIcon2.setVisibility(View.INVISIBLE);
                    }

                    if (list.size() > 2) {
                        headerName3.setVisibility(View.VISIBLE);
                        headerIcon3.setVisibility(View.VISIBLE);
                        rankIcon3.setVisibility(View.VISIBLE);
                        headerName3.setText(list.get(2).nickName);
                    } else {
                        headerName3.setVisibility(View.INVISIBLE);
                        headerIcon3.setVisibility(View.INVISIBLE);
                        rankIcon3.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // Code 204 is silent; the ranking slots keep their current state.
                if(errorCode != 204) {
                    super.onError(errorCode, error);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Moves on to the announcements whatever the ranking result was.
                loadAnnouncements();
            }
        });
    }

    private void loadAnnouncements() {
        // Fetches only the first three announcements for the strip.
        requestHandles[2] = DyjyRequests.loadClassAnnouncements(1, 3, UserSession.getUsername(), classId, new ResultCallback<ClassAnncounceListReply>(ClassAnncounceListReply.class) {
            @Override
            public void onSuccess(Response response, ClassAnncounceListReply result) {
                handleReply(response, result);
            }

            public void handleReply(Response response, ClassAnncounceListReply result) {
                if (result != null) {
                    List<ClassAnncounceListReply.DataBean> list = result.data;
                    announcements = new ArrayList<>();
                    for (ClassAnncounceListReply.DataBean bean : list) {
                        announcements.add(bean.announceName);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The strip is updated after the request ends, and tapping any item opens the full
                // announcement list for this class.
                marqueeView.updateNotices(announcements);
                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        ActivityStack.startActivityWithString(activity, DYJYClassAnnouncementListActivity.class, "classId", classId);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the score-rank icon is handled; it opens the ranking screen for this class.
        switch (v.getId()) {
            case R.id.iv_score_rank:
                ActivityStack.startActivityWithString(activity, DYJYClassScoreRankActivity.class, "classId", classId);
                break;
            default:
                break;
        }

    }
}
