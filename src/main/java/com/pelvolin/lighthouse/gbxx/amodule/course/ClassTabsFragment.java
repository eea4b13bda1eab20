/*
 * Shows a screen with three tabs of class lists (apply to join, ongoing, ended), paged by a
 * ViewPager and labelled by a TabLayout. When the view is created, the toolbar is first stretched
 * under the status bar. lazyLoad then finds the views, builds the title list and gives it, the
 * child fragment manager and this fragment to the pager adapter. getFragment hands out one cached
 * child fragment per page position. The back button leaves through the activity's back handling.
 */
package com.pelvolin.lighthouse.gbxx.amodule.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ClassFragmentPagerAdapter;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

/**
 * 课程列表
 */
public class ClassTabsFragment extends ZClickFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{

    /**
     * Pager, tab strip, back button and titles are all bound in lazyLoad, so they stay null until
     * the first lazy load.
     */
    private ZViewPager                                    viewPager;
    private TabLayout tabLayout;
    private TextView backButton;
    private ArrayList<Pair<Integer, CharSequence>> tabTitles;

    /**
     * One cached instance per tab, built on first request in getFragment and reused afterwards.
     */
    private ApplyClassListFragment applyFragment;
    private ClassListFragment ongoingFragment;
    private EndedClassListFragment endedFragment;

    public static ClassTabsFragment newInstance() {
        Bundle bundle = new Bundle();
        ClassTabsFragment fragment = new ClassTabsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_list;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // The toolbar is resized before super.createView runs.
        setupToolbar();
        super.createView(savedInstanceState);
    }

    /**
     * 设置标题栏
     */
    private void setupToolbar(){
        RelativeLayout rlToolbar = (RelativeLayout) getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        // The top padding pushes the toolbar's content below the status bar, and the height grows
        // by the same amount so the content keeps its original space; for example, a 144 px
        // toolbar with a 72 px status bar becomes 216 px.
        rlToolbar.setPadding(0,statusBarHeight,0,0);
        ViewGroup.LayoutParams layoutParams = rlToolbar.getLayoutParams();
        layoutParams.height += statusBarHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);

        backButton = (TextView) getView(R.id.toolbar_btn_left);
        tabLayout = (TabLayout) getView(R.id.tabs);
        // Puts 20 dp of padding on both sides of the TabLayout's first child.
        tabLayout.getChildAt(0).setPadding(DensityUtils.dp2px(App.appContext, 20), 0, DensityUtils.dp2px(App.appContext, 20), 0);
        viewPager = (ZViewPager) getView(R.id.viewpager);

        // Titles must exist before the adapter is built, because the adapter receives the list and
        // would otherwise get null.
        initTabTitles();
        ClassFragmentPagerAdapter pagerAdapter = new ClassFragmentPagerAdapter(tabTitles, getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        setupTabs();

        backButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 设置tab
     */
    private void setupTabs() {
        for (int i = 0; i < tabTitles.size(); i++) {
            // Adds one empty tab per title; setupWithViewPager then ties the tabs to the adapter's
            // pages.
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 初始化Tabs
     */
    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        // The integer keys run from 1 to 3, while page positions run from 0 to 2.
        Pair<Integer, CharSequence> tab1 = new Pair<>(1, "申请加入");
        Pair<Integer, CharSequence> tab2 = new Pair<>(2, "进行中");
        Pair<Integer, CharSequence> tab3 = new Pair<>(3, "已结束");

        tabTitles.add(tab1);
        tabTitles.add(tab2);
        tabTitles.add(tab3);
    }

    /**
     * Position 0 gives the apply list and 1 the ongoing list; any other value, including negatives
     * or values above 2, gives the ended list.
     */
    public TabFragment getFragment(int position) {
        ZClickFragment fragment;
        if(position==0) {
            if (null == applyFragment) {
                applyFragment = ApplyClassListFragment.newInstance();
            }
            fragment = applyFragment;
        } else if(position==1) {
            if (null == ongoingFragment) {
                ongoingFragment = ClassListFragment.newInstance();
            }
            fragment = ongoingFragment;
        } else {
            if (null == endedFragment) {
                endedFragment = EndedClassListFragment.newInstance();
            }
            fragment = endedFragment;
        }

        return fragment;
    }

    /**
     * Page-change callbacks are registered but do nothing.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    @Override
    public void onPageSelected(int i) {}

    @Override
    public void onPageScrollStateChanged(int i) {}

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_btn_left:
                // Leaves through onBackPressed rather than finishing the activity directly.
                mActivity.onBackPressed();
                break;
        }
    }
}
