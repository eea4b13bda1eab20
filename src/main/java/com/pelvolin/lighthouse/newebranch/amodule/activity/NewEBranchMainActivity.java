/*
 * Hosts four tabs (home, plan calendar, study and interaction) on a view pager that uses
 * MainPagerAdapter. onCreate finds the pager and tab view, sets the adapter, and then adds the
 * tabs in readActivityParams. getFragment builds each tab's fragment the first time it is asked
 * for and caches it by position. A module visit is recorded on create and again, with a display
 * name, on destroy.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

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
import com.pelvolin.lighthouse.newebranch.amodule.adapter.MainPagerAdapter;
import com.pelvolin.lighthouse.newebranch.amodule.branch.EBranchHomeFragment;
import com.pelvolin.lighthouse.newebranch.amodule.branch.InteractiveCommunicationFragment;
import com.pelvolin.lighthouse.newebranch.amodule.branch.OrgStudyMainFragment;
import com.pelvolin.lighthouse.newebranch.amodule.branch.PlanCalendarFragment;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

/**
 * 支部e家首页
 */
@ActivityParam(isShowToolBar = false)
public class NewEBranchMainActivity extends ToolbarActivity implements ViewPager.OnPageChangeListener {
    private ZTabView tabView;
    private ZViewPager viewPager;
    /**
     * One slot for each tab position from 0 to 3, filled the first time getFragment asks for that
     * position.
     */
    private TabFragment[] fragments = new TabFragment[4];

    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindZClickMethods();

        initPager();
        TrackingHelper.trackModuleVisit("sdezb");// 行为统计
    }

    @Override
    protected void onDestroy() {
        TrackingHelper.trackModuleVisitById(this, "山东e支部", "sdezb");// 行为统计
        super.onDestroy();
    }

    private void bindZClickMethods() {
        viewPager = (ZViewPager) findView(R.id.view_pager);
        tabView = (ZTabView) findView(R.id.view_tabview);
    }

    private void initPager() {
        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager.setCanScroll(false);
        viewPager.setAdapter(adapter);
        viewPager.a(this);

        // Runs after the adapter is set, because the tab view is handed the pager there.
        readActivityParams();
    }

    public void readActivityParams() {
        tabView.a(viewPager);
        // The order the tabs are added in must match the positions in createFragment: home at 0,
        // plan at 1, study at 2 and interaction at 3.
        tabView.a(createTab("e支部", R.drawable.icon_ebranch_tab_home, R.drawable.icon_ebranch_tab_home_s));
        tabView.a(createTab("支部计划", R.drawable.icon_ebranch_tab_org, R.drawable.icon_ebranch_tab_org_s));
        tabView.a(createTab("学习园地", R.drawable.icon_ebranch_tab_study, R.drawable.icon_ebranch_tab_study_s));
        tabView.a(createTab("互动交流", R.drawable.icon_ebranch_tab_chat, R.drawable.icon_ebranch_tab_chat_s));
    }

    private ZTabView.a createTab(String title, int iconId, int selectedIconId) {
        // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
        // scaling it twice; the 5 dp padding becomes 10 px at density 2.0 and is used on all sides
        // and as the icon gap.
        float textsize = this.getResources().getDimension(R.dimen.textsize_small);
        ZTabView.a tabMain = tabView.a(iconId, selectedIconId, title);
        tabMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
        int padding = DensityUtils.dp2px(this, 5.0F);
        tabMain.setPadding(padding, padding, padding, padding);
        tabMain.setCompoundDrawablePadding(padding);
        tabMain.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));

        return tabMain;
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

    public TabFragment getFragment(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException; inside that range each
        // fragment is created only once.
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
        }
        return fragments[position];
    }

    private TabFragment createFragment(int position) {
        // Each position maps to exactly one fragment type; the last branch covers position 3, so
        // null is returned only for positions the array could not hold anyway.
        ZClickFragment fragment = null;

        if (position == 0) {
            fragment = EBranchHomeFragment.newInstance();
        } else if (position == 1) {
            fragment = PlanCalendarFragment.newInstance();
        } else if (position == 2) {
            fragment = OrgStudyMainFragment.newInstance();
        } else if (position == 3) {
            fragment = InteractiveCommunicationFragment.newInstance();
        }


        return fragment;
    }
}
