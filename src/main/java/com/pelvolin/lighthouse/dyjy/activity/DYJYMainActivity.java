/*
 * Hosts the module's four-tab home screen. bindZClickMethods looks up the pager and tab view,
 * setupPager installs a non-swipeable pager with DYJYMainPagerAdapter, and readActivityParams
 * passes the pager and four tabs built by createTab to the tab view. getFragment creates each
 * tab's fragment on first request and caches it by index. A module visit is tracked on create and
 * again, by id and label, on destroy.
 */
package com.pelvolin.lighthouse.dyjy.activity;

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
import com.pelvolin.lighthouse.dyjy.adapter.DYJYMainPagerAdapter;
import com.pelvolin.lighthouse.dyjy.fragment.ClassTabFragment;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYMainFragment;
import com.pelvolin.lighthouse.dyjy.fragment.ExamListFragment;
import com.pelvolin.lighthouse.dyjy.fragment.PersonalArchivesFragment;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

@ActivityParam(isShowToolBar = false)
public class DYJYMainActivity extends ToolbarActivity implements ViewPager.OnPageChangeListener {

    private ZViewPager viewPager;
    private ZTabView tabView;
    private int currentPage;
    private TabFragment[] fragments = new TabFragment[4];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views must be looked up before setupPager, which uses both.
        bindZClickMethods();
        setupPager();
        TrackingHelper.trackModuleVisit("dyjy");
    }

    @Override
    protected void onDestroy() {
        TrackingHelper.trackModuleVisitById(this, "党员教育", "dyjy");
        super.onDestroy();
    }

    private void bindZClickMethods() {
        viewPager = (ZViewPager) getView(R.id.view_pager);
        tabView = (ZTabView) getView(R.id.view_tabview);
    }

    private void setupPager() {
        DYJYMainPagerAdapter adapter = new DYJYMainPagerAdapter(this, getSupportFragmentManager());
        // Swiping is turned off, so the pager cannot be changed by dragging.
        viewPager.setCanScroll(false);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        readActivityParams();
    }

    public void readActivityParams() {
        tabView.a(viewPager);
        // Tabs are added in the same order as createFragment's positions 0 to 3.
        tabView.a(createTab("首页", R.drawable.icon_tab_dyjy_main, R.drawable.icon_tab_dyjy_main_s));
        tabView.a(createTab("网上班级", R.drawable.icon_tab_dyjy_class, R.drawable.icon_tab_dyjy_class_s));
        tabView.a(createTab("统一考试", R.drawable.icon_tab_dyjy_exam, R.drawable.icon_tab_dyjy_exam_s));
        tabView.a(createTab("参学档案", R.drawable.icon_tab_dyjy_archives, R.drawable.icon_tab_dyjy_archives_s));
    }

    /**
     * getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX; 5 dp is converted
     * to pixels once and used for both padding and icon spacing.
     */
    private ZTabView.a createTab(String title, int iconId, int iconSId) {
        float tabTextSize = getResources().getDimension(R.dimen.textsize_small);
        ZTabView.a tab = tabView.a(iconId, iconSId, title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        int padding = DensityUtils.dp2px(this, 5);
        tab.setPadding(padding, padding, padding, padding);
        tab.setCompoundDrawablePadding(padding);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));
        return tab;
    }

    /**
     * Valid indexes are 0 to 3, the size of fragments; each fragment is built once and reused
     * afterwards.
     */
    public TabFragment getFragment(int index) {
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
        }

        return fragments[index];
    }

    /**
     * Any position other than 0 to 3 leaves the result null.
     */
    private TabFragment createFragment(int position) {
        ZClickFragment fragment = null;
        if (position == 0) {

            fragment = DYJYMainFragment.newInstance();

        } else if (position == 1) {
            fragment = ClassTabFragment.newInstance();

        } else if (position == 2) {
            //统一考试
            fragment = ExamListFragment.newInstance("1");

        } else if (position == 3) {

            fragment = PersonalArchivesFragment.newInstance();
        }
        return fragment;
    }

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
