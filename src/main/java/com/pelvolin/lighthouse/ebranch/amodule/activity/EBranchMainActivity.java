/*
 * Hosts five tab pages in a ZViewPager. EBranchPagerAdapter is given this activity, and
 * getFragment supplies each page, which createFragment makes once and fragments caches. The tab
 * strip is a ZTabView built in initTabs, and the ActivityParam annotation sets isShowToolBar to
 * false for this screen.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.util.TypedValue;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.EBranchPagerAdapter;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.ContactListFragment;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.EBranchMainFragment;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgLifeFragment;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgLogFragment;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgStudyMainFragment;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

/**
 * e支部首页：支部、组织生活、学习园地、通讯录、支部日志五个页签
 */
@ActivityParam(isShowToolBar = false)
public class EBranchMainActivity extends ToolbarActivity {
    private ZTabView tabView;
    private ZViewPager viewPager;
    /**
     * One lazily created fragment per tab; the tab order in initTabs matches createFragment.
     */
    private TabFragment[] fragments = new TabFragment[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ZViewPager) findView(R.id.view_pager);
        tabView = (ZTabView) findView(R.id.view_tabview);

        // Scrolling is turned off, so the user cannot swipe between pages; selectTab moves the
        // pager from code.
        viewPager.setCanScroll(false);
        viewPager.setAdapter(new EBranchPagerAdapter(this, getSupportFragmentManager()));
        initTabs();
    }

    private void initTabs() {
        tabView.a(viewPager);
        // Tabs are added in page order: the first maps to position 0 (EBranchMainFragment) and the
        // fifth to position 4 (OrgLogFragment).
        tabView.a(createTab("e支部", R.drawable.icon_ebranch_tab_home, R.drawable.icon_ebranch_tab_home_s));
        tabView.a(createTab("组织生活", R.drawable.icon_ebranch_tab_org, R.drawable.icon_ebranch_tab_org_s));
        tabView.a(createTab("学习园地", R.drawable.icon_ebranch_tab_study, R.drawable.icon_ebranch_tab_study_s));
        tabView.a(createTab("通讯录", R.drawable.icon_ebranch_tab_chat, R.drawable.icon_ebranch_tab_chat_s));
        tabView.a(createTab("支部日志", R.drawable.icon_ebranch_tab_log, R.drawable.icon_ebranch_tab_log_s));
    }

    /**
     * Each tab gets the same text size, padding and color selector; only the title and the two
     * icons differ.
     */
    private ZTabView.a createTab(String title, int iconId, int selectedIconId) {
        ZTabView.a tab = tabView.a(iconId, selectedIconId, title);
        // getDimension returns pixels, so COMPLEX_UNIT_PX applies the value as it is instead of
        // scaling it again.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_small));
        // One 5 dp value, turned into pixels for this screen, serves all four paddings and the gap
        // between icon and text.
        int padding = DensityUtils.dp2px(this, 5.0F);
        tab.setPadding(padding, padding, padding, padding);
        tab.setCompoundDrawablePadding(padding);
        // A color state list lets the text color change with the tab's state, following the
        // selector resource.
        tab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));
        return tab;
    }

    /**
     * 切换到指定页签
     */
    public void selectTab(int position) {
        // false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    public TabFragment getFragment(int position) {
        // Each page is created at most once and then reused; a position outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
        }
        return fragments[position];
    }

    private TabFragment createFragment(int position) {
        ZClickFragment fragment;
        if (position == 0) {
            fragment = EBranchMainFragment.newInstance();
        } else if (position == 1) {
            fragment = OrgLifeFragment.newInstance();
        } else if (position == 2) {
            fragment = OrgStudyMainFragment.newInstance();
        } else if (position == 3) {
            fragment = ContactListFragment.newInstance();
        } else {
            // Every position other than 0 to 3 ends here; through getFragment that can only be 4.
            fragment = OrgLogFragment.newInstance();
        }
        return fragment;
    }
}
