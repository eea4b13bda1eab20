/*
 * Hosts the main four-tab screen of this module: a non-swipeable pager bound to a tab bar, with
 * this activity as its page listener. The first two calls in onCreate must keep their order,
 * because binding the views is what gives setupPager its pager and tab bar. Tab fragments are
 * built on demand by getFragment and cached by page index. Module visits are tracked when the
 * screen is created and again when it is destroyed.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.analytics.TrackingHelper;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.tadyjy.adapter.MainPagerAdapter;
import com.pelvolin.lighthouse.tadyjy.archives.DyjyClassListFragment;
import com.pelvolin.lighthouse.tadyjy.archives.DyjyExamListFragment;
import com.pelvolin.lighthouse.tadyjy.archives.DyjyMainFragment;
import com.pelvolin.lighthouse.tadyjy.archives.PersonalArchivesFragment;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

/**
 * 党员教育主界面
 */
@ActivityParam(isShowToolBar = false)
public class TADYJYMainActivity extends ToolbarActivity implements ViewPager.OnPageChangeListener {
    private ZTabView    tabView;
    /**
     * Cache indexed by page 0 to 3; an entry is filled the first time getFragment asks for that
     * page.
     */
    private TabFragment[] fragments   = new TabFragment[4]; //每页对应的fragment
    /**
     * Updated by onPageSelected to the index of the selected page.
     */
    private int         currentPage;

    private ZViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Finds the pager and tab bar, which setupPager and readActivityParams use.
        bindZClickMethods();
        setupPager();
        //日志记录
        TrackingHelper.trackModuleVisit("tafzdyjy");
    }

    @Override
    protected void onDestroy() {
        TrackingHelper.trackModuleVisitById(this, "党员发展对象教育", "tafzdyjy");
        super.onDestroy();
    }

    private void bindZClickMethods() {
        viewPager = (ZViewPager) findView(R.id.view_pager);
        tabView = (ZTabView) findView(R.id.view_tabview);
    }

    private void setupPager() {
        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // Swiping is disabled, so pages change only through the tab bar.
        viewPager.setCanScroll(false);//禁止左右划动切换
        viewPager.setAdapter(adapter);
        viewPager.a(this);

        readActivityParams();
    }

    public void readActivityParams() {
        // The tab order here must match the page indices in createFragment: home 0, class 1, exam
        // 2, archives 3.
        tabView.setViewPager(viewPager);
        tabView.addZTab(createTab("首页", R.drawable.icon_tab_dyjy_main, R.drawable.icon_tab_dyjy_main_s));
        tabView.addZTab(createTab("网上班级", R.drawable.icon_tab_dyjy_class, R.drawable.icon_tab_dyjy_class_s));
        tabView.addZTab(createTab("统一考试", R.drawable.icon_tab_dyjy_exam, R.drawable.icon_tab_dyjy_exam_s));
        tabView.addZTab(createTab("参学档案", R.drawable.icon_tab_dyjy_archives, R.drawable.icon_tab_dyjy_archives_s));
    }

    private ZTabView.ZTab createTab(String text, int draw, int selectedDraw) {
        // getDimension already returns pixels, so the text size is applied as COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        float textSize = getResources().getDimension(R.dimen.textsize_small);

        ZTabView.ZTab tab = tabView.getNewTab(draw, selectedDraw, text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // 5 dp converted to pixels, used for both the tab padding and the gap between icon and
        // text.
        int p = DensityUtils.dp2px(this, 5.0F);
        tab.setPadding(p, p, p, p);
        tab.setCompoundDrawablePadding(p);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));
        return tab;
    }

    /******************************** ViewPager select 相关 *************************************/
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

    /**
     * Lazily creates and caches the fragment for a page. A page outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException before createFragment is reached.
     */
    public TabFragment getFragment(int page) {
        if (fragments[page] == null) {
            fragments[page] = createFragment(page);
        }
        return fragments[page];
    }

    private TabFragment createFragment(int page) {
        ZClickFragment fragment = null;
        if (page == 0) {
            fragment = DyjyMainFragment.newInstance();
        } else if (page == 1) {
            fragment = DyjyClassListFragment.newInstance();
        } else if (page == 2) { //考试记录
            // The exam tab passes "1", while the standalone exam list screen passes "0" to the
            // same fragment.
            fragment = DyjyExamListFragment.newInstance("1");
        } else if (page == 3) { //个人档案
            fragment = PersonalArchivesFragment.newInstance();
        }
        return fragment;
    }
}
