/*
 * Builds the four-tab main screen of this module: a ViewPager with swiping turned off, driven by a
 * tab view whose tabs are added in the same order as the fragment positions. Fragments are created
 * on first request through getFragment and cached in a four-slot array, so each position keeps one
 * instance for the activity's life. A module visit is tracked on create and a timed visit event on
 * destroy, and the notice helper is applied to the tab bar.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.analytics.TrackingHelper;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.course.NoticeHelper;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.MainPagerAdapter;
import com.pelvolin.lighthouse.gbxx.amodule.course.ClassTabsFragment;
import com.pelvolin.lighthouse.gbxx.amodule.course.ExamListFragment;
import com.pelvolin.lighthouse.gbxx.amodule.course.GBXXMainFragment;
import com.pelvolin.lighthouse.gbxx.amodule.course.PersonalArchivesFragment;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

/**
 * 干部学习主界面
 */
@ActivityParam(isShowToolBar = false)
public class GBXXMainActivity extends ToolbarActivity implements ViewPager.OnPageChangeListener {

    private ZViewPager viewPager;
    private ZTabView   tabView;
    private View       divider;

    /**
     * Index equals tab position 0 to 3; a position of 4 or more would overflow this array.
     */
    private TabFragment[] tabFragments = new TabFragment[4]; //四个tab对应的fragment
    /**
     * Only written by onPageSelected; nothing in this class reads it.
     */
    private int           currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViews();
        // Runs after findViews, because it uses viewPager and tabView.
        setupPager();

        TrackingHelper.trackModuleVisit("gbxx");  //统计模块

        NoticeHelper.applyToNonCadre(findView(R.id.view_tabview));
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy while the activity is still usable as a context.
        TrackingHelper.trackModuleVisitById(this, "干部学习", "gbxx");
        super.onDestroy();
    }

    private void findViews() {
        viewPager = (ZViewPager) findView(R.id.view_pager);
        tabView = (ZTabView) findView(R.id.view_tabview);
        divider = findView(R.id.divider);
    }

    private void setupPager() {
        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());

        // Page changes therefore come only from tab selection.
        viewPager.setCanScroll(false); //禁止左右滑动
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        setupTabs();
    }

    public void setupTabs() {
        // The pager is bound first so that each tab added below maps to the page with the same
        // index.
        tabView.setViewPager(viewPager);

        tabView.addTab(createTab("首页", R.drawable.icon_tab_dyjy_main, R.drawable.icon_tab_dyjy_main_s));

        tabView.addTab(createTab("网上班级", R.drawable.icon_tab_dyjy_class, R.drawable.icon_tab_dyjy_class_s));

        tabView.addTab(createTab("统一考试", R.drawable.icon_tab_dyjy_exam, R.drawable.icon_tab_dyjy_exam_s));

        tabView.addTab(createTab("参学档案", R.drawable.icon_tab_dyjy_archives, R.drawable.icon_tab_dyjy_archives_s));

    }


    private ZTabView.TabItem createTab(String tabTitle, int drawableRes, int selectDrawableId) { //创建tab
        // getDimension returns pixels, so the tab text size is set with COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        float textSize = getResources().getDimension(R.dimen.textsize_small);

        ZTabView.TabItem tab = tabView.newTab(drawableRes, selectDrawableId, tabTitle);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // One 5 dp value converted to pixels is used for all four paddings and the icon-to-text
        // gap.
        int padding = DensityUtils.dp2px(this, 5.0F);
        tab.setPadding(padding, padding, padding, padding);
        tab.setCompoundDrawablePadding(padding);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));
        return tab;
    }

    public TabFragment getFragment(int position) {
        // Lazy creation: the first call per position builds the fragment and later calls return
        // the cached instance.
        if (tabFragments[position] == null) {
            tabFragments[position] = createFragment(position);
        }
        return tabFragments[position];
    }

    /**
     * Positions match tab order: home, class, exam list with argument "1", archives; any other
     * position returns null.
     */
    private TabFragment createFragment(int position) {
        ZClickFragment fragment = null;
        if (position == 0) {
            fragment = GBXXMainFragment.newInstance();
        } else if (position == 1) {
            fragment = ClassTabsFragment.newInstance();
        } else if (position == 2) {
            fragment = ExamListFragment.newInstance("1");
        } else if (position == 3) {
            fragment = PersonalArchivesFragment.newInstance();
        }
        return fragment;
    }


    //ViewPager页面切换回调
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
