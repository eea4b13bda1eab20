/*
 * Two-tab pager for the branch profile: tab 0 is the branch brief and tab 1 is the member list.
 * The pager adapter receives this activity, which exposes inflateWithToolbar and getTitle as
 * public per-index lookups. Fragments are created on first request and cached for reuse.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.BriefMainPagerAdapter;
import com.pelvolin.lighthouse.newebranch.amodule.branch.BranchBriefFragment;
import com.pelvolin.lighthouse.newebranch.amodule.branch.MemberListFragment;
import com.zcolin.gui.ZViewPager;

public class NewEBranchBriefMainActivity extends ToolbarActivity {
    private TabLayout tabLayout;
    private ZViewPager viewPager;
    /**
     * The cache length of 2 matches the two tabs, so an index above 1 throws.
     */
    private TabFragment[] fragments = new TabFragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ebranch_brief_main);
        setToolbarTitle("支部概况");

        readActivityParams();
    }

    private void readActivityParams() {
        tabLayout = (TabLayout) getView(R.id.tabs);
        viewPager = (ZViewPager) getView(R.id.viewpager);
        // Adds 20dp of horizontal padding to the tab layout's first child view.
        tabLayout.getChildAt(0).setPadding(DensityUtils.dp2px(activity, 20.0F), 0, DensityUtils.dp2px(activity, 20.0F), 0);
        BriefMainPagerAdapter viewpagerAdapter = new BriefMainPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(viewpagerAdapter);

        bindZClickMethods();
    }

    private void bindZClickMethods() {
        // Two blank tabs are added first; setupWithViewPager then repopulates the tabs from the
        // pager adapter.
        for (int i = 0; i < 2; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The first call for an index creates the fragment, and every later call returns that same
     * instance.
     */
    public TabFragment inflateWithToolbar(int index) {
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
        }
        return fragments[index];
    }

    /**
     * Index 0 gives the brief; any other index gives the member list.
     */
    private TabFragment createFragment(int index) {
        if (index == 0) {
          return BranchBriefFragment.newInstance();
        } else {
            return MemberListFragment.newInstance();
        }
    }

    /**
     * Follows the same rule as createFragment: 0 gives the brief title and anything else the
     * members title.
     */
    public String getTitle(int index) {
        if (index == 0) {
            return "支部简介";
        } else {
            return "支部成员";
        }
    }
}
