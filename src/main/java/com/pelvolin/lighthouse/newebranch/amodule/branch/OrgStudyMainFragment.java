/*
 * Hosts the organization study screen, where four toolbar title buttons switch which of four
 * layouts is visible. The first two layouts are tab and pager pairs whose child fragments are
 * built on demand by getFirstPageFragment and getSecondPageFragment. The third is a paged
 * study-notes list loaded here through loadStudyNotes and showStudyNotes, and a separate exam list
 * is added to fragment_container. Views are looked up in lazyLoad rather than createView, so
 * onClick and onStart depend on lazyLoad having run. currentTab records the selected button and
 * lets onStart reload the notes while that list is showing.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchPushStudyActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEbranchStudyDetailsActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.PrimaryTabPagerAdapter;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.SecondaryTabPagerAdapter;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.StudyNotesAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.NewStudyNotesApply;
import com.zcolin.gui.ZViewPager;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
* 组织学习
*
*/
public class OrgStudyMainFragment extends ZClickFragment implements View.OnClickListener {
    private TextView                   backButton, titleLeft, titleRight, titleThree, titleFour;
    private RelativeLayout             layout1, layout2, layout3, layout4;//选项卡布局

    private TabLayout    tabLayout1,  tabLayout2;//第一层tab，第二层tab
    private ZViewPager   viewPager1,  viewPager2;//第一层内容，第二层内容

    private PrimaryTabPagerAdapter    pagerAdapter1;
    private SecondaryTabPagerAdapter pagerAdapter2;

    /**
     * The latest child fragments created for the pagers are kept here so onClick can push a new
     * flag into them or refresh them. Each stays null until its pager asks for that page.
     */
    private CourseVideoFragment firstPageFragment;
    private CourseResourceFragment        firstSubFragment;
    private StudyMaterialListFragment                      secondPageFragment;
    private StudyMaterialFragment        secondSubFragment;
    private OrgStudyVideoFragment thirdPageFragment;

    /**
     * Caches pager pages by position. Each array has a single slot, so position 0 is the only
     * index that can be requested.
     */
    private TabFragment[]         firstPageFragments  = new TabFragment[1];
    private TabFragment[]         secondPageFragments = new TabFragment[1];

    private ZRecyclerView recyclerView;
    private StudyNotesAdapter     studyNotesAdapter;
    /**
     * Page cursor for the study-notes list. It is raised before a load-more and lowered again if
     * that load fails.
     */
    private int     pageNo=1;

    private ImageView pushButton;

    /**
     * Holds 1 to 4 for the selected toolbar button. It starts at 1 to match the state set in
     * lazyLoad.
     */
    private int currentTab = 1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the fragment with an empty arguments bundle, since it reads no arguments.
     */
    public static OrgStudyMainFragment newInstance() {
        Bundle fragment= new Bundle();
        OrgStudyMainFragment fragments = new OrgStudyMainFragment();
        fragments.setArguments(fragment);
        return fragments;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_new_ebranch_orgstudy_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        initToolbar();
    }
    /**
     * Pads the toolbar top by the status bar height and grows its layout height by the same
     * amount, so its content sits below the status bar without shrinking.
     */
    private void initToolbar() {
        RelativeLayout toolbar = (RelativeLayout) getView(R.id.rl_toolbar);
        int statusHeight = ScreenUtil.getStatusBarHeight(mActivity);
        toolbar.setPadding(0, statusHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height += statusHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {

        // All view lookups and click listeners are set here rather than in createView. Any method
        // that touches these fields must therefore run after the first lazyLoad.
        pushButton = (ImageView) getView(R.id.iv_new_push);

        backButton = (TextView) getView(R.id.toolbar_btn_left);
        titleLeft = (TextView) getView(R.id.toolbar_title_left);
        titleRight = (TextView) getView(R.id.toolbar_title_right);
        titleThree = (TextView) getView(R.id.toolbar_title_three);
        titleFour = (TextView) getView(R.id.toolbar_title_four);

        layout1 = (RelativeLayout) getView(R.id.rl_layout_1);
        layout2 = (RelativeLayout) getView(R.id.rl_layout_2);
        layout3 = (RelativeLayout) getView(R.id.rl_layout_3);
        layout4 = (RelativeLayout) getView(R.id.rl_layout_4);

        // Starts on the first section, matching currentTab 1 and the selected state set on
        // titleLeft below.
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);


        recyclerView  = (ZRecyclerView) getView(R.id.recyclerview);
        tabLayout1 = (TabLayout) getView(R.id.tabs_1);
        // Adds 20dp of horizontal padding inside each tab layout's first child.
        tabLayout1.getChildAt(0).setPadding(DensityUtils.dp2px(mActivity, 20.0f), 0, DensityUtils.dp2px(mActivity, 20.0f), 0);
        viewPager1 = (ZViewPager) getView(R.id.viewpager_1);
        tabLayout2 = (TabLayout) getView(R.id.tabs_2);
        tabLayout2.getChildAt(0).setPadding(DensityUtils.dp2px(mActivity, 20.0f), 0, DensityUtils.dp2px(mActivity, 20.0f), 0);
        viewPager2 = (ZViewPager) getView(R.id.viewpager_2);
        // The notes list is configured before any click can reach it, because onClick for the
        // third button calls refreshWithPull on it.
        initRecyclerView();

        backButton.setOnClickListener(this);
        titleLeft.setSelected(true);
        titleRight.setSelected(false);
        titleThree.setSelected(false);
        titleFour.setSelected(false);
        titleLeft.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        titleThree.setOnClickListener(this);
        titleFour.setOnClickListener(this);
        pushButton.setOnClickListener(this);

        // Each pager adapter is given this fragment, which exposes the public page and title
        // getters defined below.
        pagerAdapter1 = new PrimaryTabPagerAdapter(this, getChildFragmentManager());
        viewPager1.setAdapter(pagerAdapter1);

        pagerAdapter2 = new SecondaryTabPagerAdapter(this, getChildFragmentManager());
        viewPager2.setAdapter(pagerAdapter2);

        initTabs1();
        initTabs2();

        // This places the exam list, created with "0" (no own toolbar), into fragment_container. It is
        // separate from both pagers.
        addContainerFragment();
    }

    /**
     * Uses its own child transaction, independent of the two pagers that share the same child
     * fragment manager.
     */
    private void addContainerFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, ExamListFragment.newInstance("0"));
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // currentTab can only become 3 through a click, which comes after lazyLoad, so
        // recyclerView is set by then. This reloads the notes each time the fragment starts while
        // that section is showing, for example after coming back from the publish screen opened by
        // the push button.
        if (currentTab==3){
            recyclerView.refreshWithPull();
        }
    }

    private void initTabs1() {
        for (int i = 0; i < 1; i++) {
            tabLayout1.addTab(tabLayout1.newTab());
        }
        // setupWithViewPager rebuilds the tab strip from the pager adapter, so the tab added by
        // the loop above is replaced by the adapter's tabs.
        tabLayout1.setupWithViewPager(viewPager1);
    }


    private void initTabs2() {
        for (int i = 0; i < 1; i++) {
            tabLayout2.addTab(tabLayout2.newTab());
        }
        tabLayout2.setupWithViewPager(viewPager2);
    }

    /**
     * Returns the cached page for the position and creates it on first use. position must be 0,
     * since the array has one slot.
     */
    public TabFragment getFirstPageFragment(int position) {
        if (firstPageFragments[position] == null) {
            firstPageFragments[position] = createFirstPageFragment(position);
        }
        return firstPageFragments[position];
    }

    public TabFragment getSecondPageFragment(int position) {
        if (secondPageFragments[position] == null) {
            secondPageFragments[position] = createSecondPageFragment(position);
        }
        return secondPageFragments[position];
    }


    /**
     * Positions 0 to 2 give CourseVideoFragment with flag 3 and second argument 1, 2 or 3, and
     * position 3 gives OrgStudyVideoFragment with 2. Any other position gives
     * StudyMaterialListFragment with 2. Positions 0 to 2 all write firstPageFragment, so only the
     * last one created is reachable from onClick.
     */
    private TabFragment createFirstPageFragment(int position) {
        ZClickFragment fragment;
        if (position == 0) {
            firstPageFragment = CourseVideoFragment.newInstance("3", "1");
            fragment =  firstPageFragment;
        } else if (position == 1) {
            firstPageFragment =CourseVideoFragment.newInstance("3", "2");
            fragment = firstPageFragment;
        } else if (position == 2) {
            firstPageFragment=CourseVideoFragment.newInstance("3", "3");
            fragment = firstPageFragment;
        } else if (position == 3) {
            thirdPageFragment = OrgStudyVideoFragment.newInstance("2");
            fragment = thirdPageFragment;
        }else{
            // 工作指南
            secondPageFragment = StudyMaterialListFragment.newInstance("2");
            fragment = secondPageFragment;
        }
        return fragment;
    }

    /**
     * Position 0 gives CourseResourceFragment with flag 1 and branch type 0, and any other
     * position gives StudyMaterialFragment with flag 1.
     */
    private TabFragment createSecondPageFragment(int position) {
        ZClickFragment fragment;
        if (position == 0) {
            firstSubFragment =CourseResourceFragment.newInstance("1", "0");
            fragment =  firstSubFragment;
        } else {
            secondSubFragment = StudyMaterialFragment.newInstance("1");
            fragment = secondSubFragment;
        }
        return fragment;
    }

    /**
     * Indexes 0 to 3 each have their own title. Any other index falls through to 工作指南, matching
     * the else branch of createFirstPageFragment.
     */
    public String getTabTitle(int index) {
        return index==0 ? "支部课堂" : (index==1 ? "支书讲坛" : (index==2 ? "先进经验" : ( index==3? "好书荐读"   : "工作指南")));
    }

    /**
     * Index 0 is the video tab and every other index the article tab, matching the two branches of
     * createSecondPageFragment.
     */
    public String getSubTabTitle(int index) {
        return index==0 ? "视频" : "文章";
    }

    @Override
    public void onClick(View v) {
        // Each title button sets currentTab, marks only itself as selected and shows only its own
        // layout, then reloads whatever that section holds.
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
            case R.id.toolbar_title_left:
                currentTab = 1;
                titleLeft.setSelected(true);
                titleRight.setSelected(false);
                titleThree.setSelected(false);
                titleFour.setSelected(false);

                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                layout4.setVisibility(View.GONE);
                // Only child pages that already exist are touched, because null fields mean the
                // pager has not created them yet.
                if(firstPageFragment!=null){
                    firstPageFragment.setEbranchFlag("3");
                }
                if(thirdPageFragment!=null){
                    thirdPageFragment.refresh();
                }
                if(secondPageFragment!=null){//工作指南
                    // StudyMaterialListFragment.setEbranchFlag stores the flag and starts a pull
                    // refresh from page 1.
                    secondPageFragment.setEbranchFlag("2");
                }
                break;
            case R.id.toolbar_title_right:
                currentTab = 2;
                titleLeft.setSelected(false);
                titleRight.setSelected(true);
                titleThree.setSelected(false);
                titleFour.setSelected(false);
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.GONE);
                layout4.setVisibility(View.GONE);
                if(firstSubFragment!=null){
                    // CourseResourceFragment.setEbranchFlag stores the flag and starts a pull
                    // refresh from page 1.
                    firstSubFragment.setEbranchFlag("1");
                }
                if(secondSubFragment!=null){
                    secondSubFragment.setEbranchFlag("1");
                }
                break;
            case R.id.toolbar_title_three:
                currentTab=3;
                titleLeft.setSelected(false);
                titleRight.setSelected(false);
                titleThree.setSelected(true);
                titleFour.setSelected(false);

                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.VISIBLE);
                layout4.setVisibility(View.GONE);
                // The notes list reloads from page 1 every time the third button is chosen.
                recyclerView.refreshWithPull();
                break;
            case R.id.toolbar_title_four:
                currentTab = 4;
                titleLeft.setSelected(false);
                titleRight.setSelected(false);
                titleThree.setSelected(false);
                titleFour.setSelected(true);
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                // The fourth button only changes which layout is visible and starts no load.
                layout4.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_new_push://发布学习笔记
                // Opens the screen for publishing a study note, with no extras.
                ActivityStack.startActivity(mActivity,NewEBranchPushStudyActivity.class);
                break;
            default:
                break;
        }
    }

    private void initRecyclerView() {
        recyclerView.setIsProceeConflict(true);
        // Load-more is enabled and the no-more footer is shown, unlike the material lists, which
        // hide that footer.
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setIsShowNoMore(true);
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and clears the no-more flag, so paging works again after the
                // end was reached earlier.
                pageNo = 1;
                recyclerView.setNoMore(false);
                loadStudyNotes(0);
            }

            @Override
            public void onLoadMore() {
                // Advances the cursor before the request. onError undoes this if the load fails.
                pageNo++;
                loadStudyNotes(1);
            }
        });
        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<NewStudyNotesApply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, NewStudyNotesApply.DataBean newPartyHeadPush) {
                // Tapping a note opens its detail screen, passing the note's experienceId under
                // the key id.
                ActivityStack.startActivityWithString(mActivity, NewEbranchStudyDetailsActivity.class,"id",newPartyHeadPush.experienceId);
            }
        });
    }

    /**
     * from is 0 for a refresh, which replaces the list, and 1 for a load-more, which appends to
     * it. The posted body carries the session's branch id and the current pageNo.
     */
    public void loadStudyNotes(final int from){
        Map<String,String> map=new HashMap<>();
        map.put("branchId", UserSession.getOrgId());
        map.put("pageNo",String.valueOf(pageNo));
        String baseRequest = "https://api.example/app-ebranch/native/app/study/list";
        HttpHeaderUtil.postJson(baseRequest, map, new ResultCallback(NewStudyNotesApply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (NewStudyNotesApply) reply);
            }
            public void handleReply(Response response, NewStudyNotesApply data) {
                showStudyNotes(from == 0, data.data);
                // A short page ends the list. With pageSize 10 and 7 notes returned, no-more is
                // set. A null list leaves the flag as it was.
                if (data.data != null && data.data.size() < data.pageSize) {
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                // Undoes the increment made in onLoadMore, so a retry asks for the same page. A
                // failed refresh leaves pageNo at 1.
                if (from == 1) {
                    pageNo--;
                }
                showStudyNotes(from == 0, null);
            }
            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, ending the refresh or load-more indicator.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }
    /**
     * Creates and attaches the adapter on first use, then replaces its items when toClear is true
     * and appends them otherwise.
     */
    public synchronized void showStudyNotes(boolean toClear, List<NewStudyNotesApply.DataBean> data) {
        if (studyNotesAdapter == null) {
            studyNotesAdapter = new StudyNotesAdapter();
            recyclerView.setAdapter(studyNotesAdapter);
        }
        if (toClear) {
            studyNotesAdapter.setDatas(data);
        } else {
            studyNotesAdapter.addDatas(data);
        }
    }
}
