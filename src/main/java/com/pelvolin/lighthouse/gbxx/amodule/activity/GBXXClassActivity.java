/*
 * Shows one class: its name, publish date, member count, a three-tab pager, the top three of its
 * score ranking and a scrolling line of announcements. The class id and an open flag come from the
 * launching intent. Three requests run one after another, each started from the previous
 * callback's onFinished: class info, then score rank, then the announcement list, with each
 * returned handle kept in its own slot of requests. Class info must arrive before the pager is
 * built, because the intro tab reads classDescription when it is first created. Tapping the rank
 * icon or any marquee item opens another screen for the same class.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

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
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXClassPagerAdapter;
import com.pelvolin.lighthouse.gbxx.amodule.course.ClassCourseFragment;
import com.pelvolin.lighthouse.gbxx.amodule.course.ClassIntroFragment;
import com.pelvolin.lighthouse.gbxx.amodule.course.ClassLearnRecordFragment;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassInfoReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

public class GBXXClassActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * 班级信息
     */
    private ImageView           scoreRankIcon;
    private TabLayout           tabLayout;
    private ZViewPager          viewPager;
    private MarqueeView         marqueeView;
    private TextView            nameView;
    private TextView            dateView;
    private TextView            numberView;
    private ImageView           headerIcon01;
    private ImageView           headerIcon02;
    private ImageView           headerIcon03;
    private TextView            headerName01;
    private TextView            headerName02;
    private TextView            headerName03;
    private ImageView           rankIcon01;
    private ImageView           rankIcon02;
    private ImageView           rankIcon03;
    /**
     * 页面变量
     */
    private TabFragment[]       fragments       = new TabFragment[3];
    /**
     * Set from the class info reply before the pager adapter is attached, and null until then; it
     * is read only when the intro fragment is first created.
     */
    public  String              classDescription;
    /**
     * Open flag from the intent; when it equals "1" the member count shows as 全部 instead of a
     * number.
     */
    private String              openFlag;
    private String              classId;
    /**
     * Announcement titles for the marquee; each announcement reply replaces it with a new list,
     * and otherwise it keeps its earlier value, which is null before the first reply.
     */
    private ArrayList<String>   announcements;
    /**
     * 请求队列
     */
    private String[] requests        = new String[3];
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class);
        setToolbarTitle("我的班级");
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        // Stops the marquee's flipping before the base class tears the activity down.
        if (marqueeView != null) {
            marqueeView.stopFlipping();
        }
        super.onDestroy();
    }
    
    private void initViews() {
        scoreRankIcon = (ImageView) getView(R.id.iv_score_rank);
        tabLayout = (TabLayout) getView(R.id.tabs);
        // Pads the tab layout's first child by 20 dp on the left and right, converted to pixels
        // for the screen density.
        tabLayout.getChildAt(0).setPadding(DensityUtils.dp2px(App.appContext, 20.0F), 0, DensityUtils.dp2px(App.appContext, 20.0F), 0);
        viewPager = (ZViewPager) getView(R.id.viewpager);
        marqueeView = (MarqueeView) getView(R.id.marqueeView);
        nameView = (TextView) getView(R.id.tv_name);
        dateView = (TextView) getView(R.id.tv_date);
        numberView = (TextView) getView(R.id.tv_number);
        headerIcon01 = (ImageView) getView(R.id.iv_header_icon_01);
        headerIcon02 = (ImageView) getView(R.id.iv_header_icon_02);
        headerIcon03 = (ImageView) getView(R.id.iv_header_icon_03);
        headerName01 = (TextView) getView(R.id.tv_header_name_01);
        headerName02 = (TextView) getView(R.id.tv_header_name_02);
        headerName03 = (TextView) getView(R.id.tv_header_name_03);
        rankIcon01 = (ImageView) getView(R.id.iv_rank_01);
        rankIcon02 = (ImageView) getView(R.id.iv_rank_02);
        rankIcon03 = (ImageView) getView(R.id.iv_rank_03);

        // Only this view is registered with onClick, which is why onClick handles a single id.
        scoreRankIcon.setOnClickListener(this);

        Intent intent = getIntent();
        //公开标示
        openFlag = intent.getStringExtra("openFlag");
        classId = intent.getStringExtra("classId");
        // Starts the request chain; classId must be read first because every request sends it.
        readActivityParams();
    }
    
    /**
     * Adds three empty tabs, then binds the layout to the pager so tabs follow pages; it runs on
     * each non-null class info reply.
     */
    private void setupTabs() {
        for (int i = 0; i < 3; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Returns the fragment for position 0, 1 or 2, creating it once and caching it in fragments;
     * any other position throws ArrayIndexOutOfBoundsException. It is public so code holding this
     * activity can reach it.
     */
    public TabFragment getFragment(int position) {
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
        }
        return fragments[position];
    }

    /**
     * Position 0 gives the intro built from classDescription, 1 gives the course list, and every
     * other value gives the learning record; the last two are built from classId.
     */
    private TabFragment createFragment(int position) {
        return (position == 0) ? ClassIntroFragment.newInstance(classDescription)
                               : ((position == 1) ? ClassCourseFragment.newInstance(classId)
                                                  : ClassLearnRecordFragment.newInstance(classId));
    }

    /**
     * Uses the same position mapping as createFragment, so each title lines up with its fragment.
     */
    public String getTabTitle(int position) {
        return (position == 0) ? "班级简介"
                               : ((position == 1) ? "班级课程"
                                                  : "学习记录");
    }
    
    public void readActivityParams() {
        // First link of the chain; its handle is stored in requests[0].
        requests[0] = GbxxApi.requestClassInfo(classId, new ResultCallback(ClassInfoReply.class) {
            @Override
            public void onSuccess(Response call, BaseReply baseReply) {
                handleReply(call, (ClassInfoReply) baseReply);
            }
            
            public void handleReply(Response call, ClassInfoReply reply) {
                if (reply != null) {
                    nameView.setText(reply.className);
                    Date date = DateUtil.parse(reply.publishTime, null);
                    // When parsing gives null the date text is empty; otherwise it is formatted as
                    // year, month and day with Chinese unit characters.
                    String dataValue = date == null ? "" : DateUtil.formatMillis(date.getTime(), "yyyy年MM月dd日");
                    dateView.setText(dataValue);
                    // With openFlag "1" the count reads 全部; otherwise a classUserNum of 35, for
                    // example, shows as "35人".
                    if (openFlag != null && "1".equals(openFlag)) {
                        numberView.setText("全部");
                    } else {
                        numberView.setText(reply.classUserNum + "人");
                    }
                    // Stored before the adapter is set so the intro fragment, which is created on
                    // demand, receives the description.
                    classDescription = reply.classDescription;
                    setupTabs();
                    GBXXClassPagerAdapter pagerAdapter = new GBXXClassPagerAdapter(GBXXClassActivity.this, getSupportFragmentManager());
                    viewPager.setAdapter(pagerAdapter);
                }
            }
            
            @Override
            public void onFinished() {
                super.onFinished();
                // Called from onFinished rather than onSuccess, so the rank request starts once
                // this request ends.
                bindZClickMethods();
            }
        });
    }
    
    /**
     * 加载班级积分排名前三名.
     */
    public void bindZClickMethods() {
        // Asks for page 1 with 3 rows for this user and class; the handle goes to requests[1].
        requests[1] = GbxxApi.requestClassScoreRank(1, 3, UserSession.getUserId(), classId, new ResultCallback(ClassScoreRankReply.class) {
            @Override
            public void onSuccess(Response call, BaseReply baseReply) {
                handleReply(call, (ClassScoreRankReply) baseReply);
            }

            public void handleReply(Response call, ClassScoreRankReply reply) {
                if (reply != null) {
                    List<ClassScoreRankReply.ListBean> list = reply.list;
                    // Each of the three podium slots is shown when the list has an entry at its
                    // index and is made INVISIBLE otherwise, which keeps its space; for example, a
                    // list of 2 shows slots one and two and hides slot three.
                    if (list.size() > 0) {
                        headerName01.setVisibility(View.VISIBLE);
                        headerIcon01.setVisibility(View.VISIBLE);
                        rankIcon01.setVisibility(View.VISIBLE);
                        headerName01.setText(list.get(0).nickName);
                    } else {
                        headerName01.setVisibility(View.INVISIBLE);
                        headerIcon01.setVisibility(View.INVISIBLE);
                        rankIcon01.setVisibility(View.INVISIBLE);
                    }

                    if (list.size() > 1) {
                        headerName02.setVisibility(View.VISIBLE);
                        headerIcon02.setVisibility(View.VISIBLE);
                        rankIcon02.setVisibility(View.VISIBLE);
                        headerName02.setText(list.get(1).nickName);
                    } else {
                        headerName02.setVisibility(View.INVISIBLE);
                        headerIcon02.setVisibility(View.INVISIBLE);
                        rankIcon02.setVisibility(View.INVISIBLE);
                    }

                    if (list.size() > 2) {
                        headerName03.setVisibility(View.VISIBLE);
                        headerIcon03.setVisibility(View.VISIBLE);
                        rankIcon03.setVisibility(View.VISIBLE);
                        headerName03.setText(list.get(2).nickName);
                    } else {
                        headerName03.setVisibility(View.INVISIBLE);
                        headerIcon03.setVisibility(View.INVISIBLE);
                        rankIcon03.setVisibility(View.INVISIBLE);
                    }
                }
            }
            
            @Override
            public void onError(int errorNo, String strMsg) {
                // Error number 204 is swallowed; any other error gets the base handling.
                if (errorNo != 204) {
                    super.onError(errorNo, strMsg);
                }
            }
            
            @Override
            public void onFinished() {
                super.onFinished();
                // Next link of the chain, again started from onFinished.
                loadAnnouncements();
            }
        });
    }

    private void loadAnnouncements() {
        // Asks for page 1 with 3 items for the marquee; the handle is kept in requests[2].
        requests[2] = GbxxApi.requestClassAnnouncementList(1, 3, UserSession.getUserId(), classId, new ResultCallback(ClassAnncounceListReply.class) {
            @Override
            public void onSuccess(Response call, BaseReply baseReply) {
                handleReply(call, (ClassAnncounceListReply) baseReply);
            }

            public void handleReply(Response call, ClassAnncounceListReply reply) {
                if (reply != null) {
                    List<ClassAnncounceListReply.DataBean> data = reply.data;
                    // Builds a fresh list for each reply, holding each item's announceName in
                    // reply order.
                    announcements = new ArrayList<>();
                    for (ClassAnncounceListReply.DataBean bean : data) {
                        announcements.add(bean.announceName);
                    }
                }
            }
            
            @Override
            public void onFinished() {
                super.onFinished();
                // Pushes whatever announcements holds at this point; if no reply was handled, that
                // is its earlier value.
                marqueeView.updateNotices(announcements);
                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        // Every item opens the full announcement list for this class; position and
                        // view are not used.
                        ActivityStack.startActivityWithString(activity, GBXXClassAnnouncementListActivity.class, "classId", classId);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the rank icon is handled; it opens the class score rank screen with classId.
        switch (v.getId()) {
            case R.id.iv_score_rank:
                ActivityStack.startActivityWithString(activity, GBXXClassScoreRankActivity.class, "classId", classId);
                break;
        }
    }
}
