/*
 * Shows one class: a header with name, date and member count, the top three of a class-hour
 * ranking, a scrolling line of announcement titles, and a four-tab pager. Three requests are
 * chained: class info, then ranking, then announcements, each started from the previous one's
 * onFinished, so they run in order whether or not the earlier one succeeded. The tabs and pager
 * are set up only when class info succeeds, because the first tab needs the class code from that
 * reply. Tapping the rank icon opens the score ranking, and tapping any announcement opens the
 * class's announcement list.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.widget.MarqueeView;
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;
import com.pelvolin.lighthouse.tadyjy.adapter.ClassActivityPagerAdapter;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.archives.ClassCourseListFragment;
import com.pelvolin.lighthouse.tadyjy.archives.ClassDownloadListFragment;
import com.pelvolin.lighthouse.tadyjy.archives.ClassIntroductionFragment;
import com.pelvolin.lighthouse.tadyjy.archives.LearnRecordFragment;
import com.pelvolin.lighthouse.tadyjy.entity2.ArchiveSummaryReply;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply2;
import com.pelvolin.lighthouse.tadyjy.entity2.ReferenceListReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 我的班级
 */
public class TADYJYClassActivity extends ToolbarActivity implements View.OnClickListener {
    private ImageView scoreRankIcon;
    private TabLayout tabLayout;
    private ZViewPager viewPager;
    /**
     * Cache of the four tab fragments, filled on first request by inflateWithToolbar.
     */
    private TabFragment[] tabFragments = new TabFragment[4];

    /**
     * Public so other code can read it; set from the class-info reply's message field before the
     * tabs are built, and used only by tab 0.
     */
    public String classCode;
    /**
     * Null until the announcement request first succeeds; each success replaces it with a new
     * list.
     */
    private ArrayList<String> announcementTitles;

    private TextView nameView;
    private TextView dateView;
    private TextView numberView;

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
     * One slot per request in the chain: 0 for class info, 1 for ranking, 2 for announcements.
     */
    private String[] requests = new String[3];

    private MarqueeView marqueeView;

    private String classId;

    /**
     * Intent extra; "1" makes the header show "全部" instead of the member count.
     */
    private String openFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class);
        setToolbarTitle("我的班级");
        initView();
    }

    @Override
    protected void onDestroy() {
        if (marqueeView != null) {
            marqueeView.stopFlipping();
        }
        super.onDestroy();
    }

    private void initView() {
        scoreRankIcon = findView(R.id.iv_score_rank);
        tabLayout = findView(R.id.tabs);
        // Adds 20dp of left and right padding to the tab strip's first child.
        tabLayout.getChildAt(0).setPadding(DensityUtils.dp2px(App.appContext, 20), 0, DensityUtils.dp2px(App.appContext, 20), 0);
        viewPager = findView(R.id.viewpager);
        marqueeView = findView(R.id.marqueeView);

        nameView = findView(R.id.tv_name);
        dateView = findView(R.id.tv_date);
        numberView = findView(R.id.tv_number);

        headerIcon1 = findView(R.id.iv_header_icon_01);
        headerIcon2 = findView(R.id.iv_header_icon_02);
        headerIcon3 = findView(R.id.iv_header_icon_03);
        headerName1 = findView(R.id.tv_header_name_01);
        headerName2 = findView(R.id.tv_header_name_02);
        headerName3 = findView(R.id.tv_header_name_03);
        rankIcon1 = findView(R.id.iv_rank_01);
        rankIcon2 = findView(R.id.iv_rank_02);
        rankIcon3 = findView(R.id.iv_rank_03);

        scoreRankIcon.setOnClickListener(this);
        Intent intent = getIntent();
        // Both extras must be read before readActivityParams, because every request in the chain
        // sends classId.
        openFlag = intent.getStringExtra("openFlag");
        classId = intent.getStringExtra("classId");

        // Starts the request chain; the other two requests follow from onFinished callbacks.
        readActivityParams();
    }

    /**
     * Adds four tabs and links them to the pager; it runs each time the class-info request
     * succeeds.
     */
    private void setupTabs() {
        for (int i = 0; i < 4; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Returns the cached fragment for a tab, creating it on first use. Positions 0 to 3 fit the
     * array; any other value throws ArrayIndexOutOfBoundsException.
     */
    public TabFragment inflateWithToolbar(int position) {
        if (tabFragments[position] == null) {
            tabFragments[position] = createFragment(position);
        }
        return tabFragments[position];
    }

    /**
     * Tab 0 is built from classCode and the rest from classId; any position other than 0, 1 or 2
     * yields the learning-record fragment.
     */
    private TabFragment createFragment(int position) {
        if (position == 0) {
            return ClassIntroductionFragment.newInstance(classCode);
        } else if (position == 1) {
            return ClassCourseListFragment.newInstance(classId);
        } else if (position == 2) {
            return ClassDownloadListFragment.newInstance(classId);
        }
        return LearnRecordFragment.newInstance(classId);
    }

    /**
     * Titles follow the same order as createFragment, so each tab's title matches its fragment.
     */
    public String getTabTitle(int position) {
        if (position == 0) {
            return "班级简介";
        } else if (position == 1) {
            return "班级课程";
        } else if (position == 2) {
            return "学习资料";
        }
        return "参学档案";
    }

    public void readActivityParams() {
        requests[0] = RequestBuilder.getClassInfo(classId, new ResultCallback(ArchiveSummaryReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                ArchiveSummaryReply reply = (ArchiveSummaryReply) r;
                if (reply != null) {
                    nameView.setText(reply.name);
                    // Formats the reply time as a Chinese year-month-day date.
                    String reformTime = DateUtil.formatMillis(reply.time, "yyyy年MM月dd日");
                    dateView.setText(reformTime);
                    // The member count is shown with a "人" suffix, for example 35 becomes "35人".
                    if (openFlag != null && "1".equals(openFlag)) {
                        numberView.setText("全部");
                    } else {
                        numberView.setText(reply.count + "人");
                    }
                    // classCode must be set before the pager adapter is created so tab 0 receives
                    // it.
                    classCode = reply.message;
                    setupTabs();
                    ClassActivityPagerAdapter adapter = new ClassActivityPagerAdapter(TADYJYClassActivity.this, getSupportFragmentManager());
                    viewPager.setAdapter(adapter);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The ranking request starts here so it follows class info after both success and
                // failure.
                bindZClickMethods();
            }
        });
    }

    public void bindZClickMethods() {
        // Page 1 with size 3 asks for at most the top three entries.
        requests[1] = RequestBuilder.getClassHourRank(1, 3, LoginSession.getUserId(), classId, new ResultCallback(ReferenceListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                ReferenceListReply reply = (ReferenceListReply) r;
                if (reply != null) {
                    List<ReferenceListReply.Reference> items = reply.references;
                    // Each of the three header slots is shown only if the list has an entry at
                    // that index, and otherwise made INVISIBLE so the layout keeps its space. With
                    // two entries, slots 1 and 2 show names and slot 3 is hidden.
                    if (items.size() > 0) {
                        headerName1.setVisibility(View.VISIBLE);
                        headerIcon1.setVisibility(View.VISIBLE);
                        rankIcon1.setVisibility(View.VISIBLE);

                        headerName1.setText(items.get(0).title);
                    } else {
                        headerName1.setVisibility(View.INVISIBLE);
                        headerIcon1.setVisibility(View.INVISIBLE);
                        rankIcon1.setVisibility(View.INVISIBLE);
                    }
                    if (items.size() > 1) {
                        headerName2.setVisibility(View.VISIBLE);
                        headerIcon2.setVisibility(View.VISIBLE);
                        rankIcon2.setVisibility(View.VISIBLE);

                        headerName2.setText(items.get(1).title);
                    } else {
                        headerName2.setVisibility(View.INVISIBLE);
                        headerIcon2.setVisibility(View.INVISIBLE);
                        rankIcon2.setVisibility(View.INVISIBLE);
                    }
                    if (items.size() > 2) {
                        headerName3.setVisibility(View.VISIBLE);
                        headerIcon3.setVisibility(View.VISIBLE);
                        rankIcon3.setVisibility(View.VISIBLE);

                        headerName3.setText(items.get(2).title);
                    } else {
                        headerName3.setVisibility(View.INVISIBLE);
                        headerIcon3.setVisibility(View.INVISIBLE);
                        rankIcon3.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // An error code of 204 skips the base error handling and leaves the header as it
                // was.
                if (code != 204) {
                    super.onError(code, msg);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Announcements load next, after the ranking request ends either way.
                loadAnnouncements();
            }
        });
    }

    private void loadAnnouncements() {
        // Fetches the first three announcements; their code field supplies the title text.
        requests[2] = RequestBuilder.getClassAnnounce(1, 3, LoginSession.getUserId(), classId, new ResultCallback(ListReply2.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                ListReply2 reply = (ListReply2) r;
                if (reply != null) {
                    List<ListReply2.ListEntry> items = reply.items;
                    ArrayList<String> titles = new ArrayList<>();
                    // A fresh list on each success, so titles never pile up across calls.
                    announcementTitles = titles;
                    for (ListReply2.ListEntry item : items) {
                        announcementTitles.add(item.code);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure, passing the titles from the latest successful
                // response.
                marqueeView.updateNotices(announcementTitles);
                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        // Every item opens the same list for this class; the tapped position is
                        // not used.
                        ActivityStack.startActivityWithString(activity, TADYJYClassAnnouncementListActivity.class, "classId", classId);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the score-rank icon is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_score_rank:
                ActivityStack.startActivityWithString(activity, TADYJYClassScoreRankActivity.class, "classId", classId);
                break;
        }
    }

}
