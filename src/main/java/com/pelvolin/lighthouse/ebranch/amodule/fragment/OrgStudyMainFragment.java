/*
 * Hosts two tabbed pagers, only one of them visible at a time, switched by the left and right
 * toolbar titles. lazyLoad binds the views, shows the first layout, attaches both pager adapters
 * with this fragment and the child fragment manager, and adds the tabs. The public getters build
 * each tab's fragment once, cache it by position, and supply the tab titles. onClick swaps the
 * visible layout and tells the child fragments that already exist on the chosen side to reload.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgStudyFirstPagerAdapter;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.OrgStudySecondPagerAdapter;
import com.zcolin.gui.ZViewPager;

public class OrgStudyMainFragment extends ZClickFragment implements View.OnClickListener {
    private TextView backButton;
    /**
     * Last OrgStudyBookFragment built for first-pager tab 3; onClick calls refresh on it.
     */
    private OrgStudyBookFragment videoFragment;
    private OrgStudyMaterialFragment bookFragment;
    private CourseResourceFragment articleFragment;
    private OrgStudyMaterialListFragment recommendFragment;
    /**
     * Reassigned for first-pager positions 0, 1 and 2, so it points only at the most recently
     * created of those three, and onClick reaches only that one.
     */
    private CourseResourceTypeFragment courseFragment;
    private TextView titleLeft;
    private TextView titleRight;
    private TabLayout tabLayout1;
    private ZViewPager viewPager1;
    private TabLayout tabLayout2;
    private ZViewPager viewPager2;
    private OrgStudyFirstPagerAdapter adapter1;
    private OrgStudySecondPagerAdapter adapter2;
    /**
     * Caches indexed by tab position; sizes 5 and 2 match the tab counts, and a position outside
     * them throws ArrayIndexOutOfBoundsException.
     */
    private TabFragment[] firstPageFragments = new TabFragment[5];
    private TabFragment[] secondPageFragments = new TabFragment[2];
    private RelativeLayout layout1, layout2;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static OrgStudyMainFragment newInstance() {
        Bundle args = new Bundle();
        OrgStudyMainFragment fragment = new OrgStudyMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Only the toolbar is set up here; all other views and the pagers are bound in lazyLoad.
        super.createView(savedInstanceState);
        setupToolbar();
    }

    private void setupToolbar() {
        RelativeLayout toolbar = getView(R.id.rl_toolbar);
        int barHeight = ScreenUtil.getStatusBarHeight(mActivity);
        toolbar.setPadding(0, barHeight, 0, 0);
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        // Adds the status bar height to both the top padding and the height, so the toolbar
        // content keeps its size below the status bar.
        lp.height += barHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Views, listeners and adapters are bound here rather than in createView, so titleLeft,
        // layout1 and the rest stay null until the first lazy load; onClick is only registered at
        // the same point.
        backButton = getView(R.id.toolbar_btn_left);
        titleLeft = getView(R.id.toolbar_title_left);
        titleRight = getView(R.id.toolbar_title_right);
        layout1 = getView(R.id.rl_layout_1);
        layout2 = getView(R.id.rl_layout_2);
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        tabLayout1 = getView(R.id.tabs_1);
        // Pads the TabLayout's first child, its tab strip, by 20dp on each side.
        tabLayout1.getChildAt(0).setPadding(DensityUtils.dp2px(mActivity, 20), 0, DensityUtils.dp2px(mActivity, 20), 0);
        viewPager1 = getView(R.id.viewpager_1);
        tabLayout2 = getView(R.id.tabs_2);
        tabLayout2.getChildAt(0).setPadding(DensityUtils.dp2px(mActivity, 20), 0, DensityUtils.dp2px(mActivity, 20), 0);
        viewPager2 = getView(R.id.viewpager_2);

        backButton.setOnClickListener(this);
        titleLeft.setSelected(true);
        titleRight.setSelected(false);
        titleLeft.setOnClickListener(this);
        titleRight.setOnClickListener(this);

        // Both adapters share the child fragment manager and call back into this fragment for
        // their pages.
        adapter1 = new OrgStudyFirstPagerAdapter(this, getChildFragmentManager());
        viewPager1.setAdapter(adapter1);
        adapter2 = new OrgStudySecondPagerAdapter(this, getChildFragmentManager());
        viewPager2.setAdapter(adapter2);

        setupFirstTabs();
        setupSecondTabs();
    }

    private void setupFirstTabs() {
        // Five tabs, matching firstPageFragments; setupWithViewPager then ties tab selection to
        // viewPager1 and takes the titles from its adapter.
        for (int i = 0; i < 5; i++) {
            tabLayout1.addTab(tabLayout1.newTab());
        }
        tabLayout1.setupWithViewPager(viewPager1);
    }

    private void setupSecondTabs() {
        for (int i = 0; i < 2; i++) {
            tabLayout2.addTab(tabLayout2.newTab());
        }
        tabLayout2.setupWithViewPager(viewPager2);
    }

    /**
     * Creates the fragment on first request and returns the cached instance after that.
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
     * Positions 0 to 2 give CourseResourceTypeFragment with second argument "1", "2" or "3",
     * position 3 gives OrgStudyBookFragment, and any other position gives
     * OrgStudyMaterialListFragment.
     */
    private TabFragment createFirstPageFragment(int position) {
        ZClickFragment fragment;
        if (position == 0) {
            courseFragment = CourseResourceTypeFragment.newInstance("3", "1");
            fragment = courseFragment;
        } else if (position == 1) {
            courseFragment = CourseResourceTypeFragment.newInstance("3", "2");
            fragment = courseFragment;
        } else if (position == 2) {
            courseFragment = CourseResourceTypeFragment.newInstance("3", "3");
            fragment = courseFragment;
        } else if (position == 3) {
            videoFragment = OrgStudyBookFragment.newInstance("2");
            fragment = videoFragment;
        } else {
            recommendFragment = OrgStudyMaterialListFragment.newInstance("2");
            fragment = recommendFragment;
        }
        return fragment;
    }

    /**
     * Position 0 gives CourseResourceFragment; every other position gives
     * OrgStudyMaterialFragment.
     */
    private TabFragment createSecondPageFragment(int position) {
        ZClickFragment fragment;
        if (position == 0) {
            articleFragment = CourseResourceFragment.newInstance("1", "0");
            fragment = articleFragment;
        } else {
            bookFragment = OrgStudyMaterialFragment.newInstance("1");
            fragment = bookFragment;
        }
        return fragment;
    }

    /**
     * Title for each first-pager position; any position of 4 or more gets the last title.
     */
    public String getFirstTabTitle(int position) {
        return (position == 0) ? "支部课堂" : (position == 1) ? "支书讲坛" :
                (position == 2) ? "先进经验" : (position == 3) ? "好书荐读" : "工作指南";
    }

    public String getSecondTabTitle(int position) {
        return (position == 0) ? "视频" : "文章";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
            // Showing the left side reloads its children that already exist; the null checks cover
            // tabs the pager has not built yet.
            case R.id.toolbar_title_left:
                titleLeft.setSelected(true);
                titleRight.setSelected(false);
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                if (courseFragment != null) courseFragment.setFlag("3");
                if (videoFragment != null) videoFragment.refresh();
                if (recommendFragment != null) recommendFragment.setFlag("2");
                break;
            // Showing the right side reloads the already-created children of the second pager in
            // the same way.
            case R.id.toolbar_title_right:
                titleLeft.setSelected(false);
                titleRight.setSelected(true);
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                if (articleFragment != null) articleFragment.setFlag("1");
                if (bookFragment != null) bookFragment.setFlag("1");
                break;
            default:
                break;
        }
    }
}
