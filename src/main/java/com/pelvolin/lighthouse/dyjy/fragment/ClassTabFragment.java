/*
 * Shows a three-tab screen of class lists by pairing a TabLayout with a ViewPager. The toolbar is
 * padded for the status bar when the view is created. The tabs, pager, adapter and back button are
 * only wired later, in lazyLoad. getFragment hands out one page fragment per position and builds
 * each one only on its first request. The pager adapter is given this fragment together with the
 * tab titles.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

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
import com.pelvolin.lighthouse.dyjy.adapter.TitledFragmentPagerAdapter;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

public class ClassTabFragment extends ZClickFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TabLayout     tabLayout;
    private ZViewPager    viewPager;
    private TextView      backButton;
    /**
     * Ordered tab entries, each an id paired with its title. initTabTitles fills this list before
     * the adapter is built from it, and its size sets how many tabs setupTabs adds.
     */
    private ArrayList<Pair<Integer, CharSequence>> tabTitles;
    /**
     * getFragment fills these page fragments lazily, so repeated requests for the same position
     * return the same instance.
     */
    private ApplyClassListFragment applyFragment;
    private ClassListFragment      ongoingFragment;
    private EndedClassListFragment endedFragment;

    public static ClassTabFragment newInstance() {
        Bundle           bundle = new Bundle();
        ClassTabFragment fragment  = new ClassTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_list;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // The toolbar is sized for the status bar before control passes to the superclass's
        // createView.
        setStatusBarPadding();
        super.createView(savedInstanceState);
    }

    /**
     * Pushes the toolbar content below the status bar with a top padding equal to the status bar
     * height, and grows the stored layout height by the same amount. For example, a 48px toolbar
     * under a 24px status bar ends up with height 72, of which 24 is padding.
     */
    private void setStatusBarPadding() {
        RelativeLayout rl_toolbar       = getView(R.id.rl_toolbar);
        int            statuBarHeight   = ScreenUtil.getStatusBarHeight(mActivity);
        ViewGroup.LayoutParams layoutParams = rl_toolbar.getLayoutParams();
        rl_toolbar.setPadding(0, statuBarHeight, 0, 0);
        layoutParams.height = statuBarHeight + layoutParams.height;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        backButton = getView(R.id.toolbar_btn_left);
        tabLayout = getView(R.id.tabs);
        // Pads the tab strip's first child by 20dp on the left and right, converted to pixels for
        // the current screen density.
        tabLayout.getChildAt(0).setPadding(DensityUtils.dp2px(App.APP_CONTEXT, 20.0F), 0, DensityUtils.dp2px(App.APP_CONTEXT, 20.0F), 0);
        viewPager = getView(R.id.viewpager);
        // The titles must exist before the adapter is constructed from them on the next line.
        initTabTitles();
        TitledFragmentPagerAdapter adapter = new TitledFragmentPagerAdapter(tabTitles, getChildFragmentManager(),this);
        viewPager.setAdapter(adapter);
        setupTabs();
        backButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

    }

    private void setupTabs() {
        // Adds one empty tab per title, then links the layout to the pager.
        for (int index = 0; index < tabTitles.size(); index++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        Pair<Integer, CharSequence> hf1 = new Pair<Integer, CharSequence>(1, "申请加入");
        Pair<Integer, CharSequence> hf2 = new Pair<Integer, CharSequence>(2, "进行中");
        Pair<Integer, CharSequence> hf3 = new Pair<Integer, CharSequence>(3, "已结束");
        tabTitles.add(hf1);
        tabTitles.add(hf2);
        tabTitles.add(hf3);
    }

    public TabFragment getFragment(int position) {
        ZClickFragment fragment = null;

        // Position 0 gives the apply list and 1 the ongoing list. Any other position, including
        // negatives or values past 2, falls through to the ended list.
        if (position == 0) {
            if (applyFragment == null) applyFragment = ApplyClassListFragment.newInstance();
            fragment = applyFragment;
        } else if (position == 1) {
            if (ongoingFragment == null) ongoingFragment = ClassListFragment.newInstance();
            fragment = ongoingFragment;
        } else {
            if (endedFragment == null) endedFragment = EndedClassListFragment.newInstance();
            fragment = endedFragment;
        }
        return fragment;

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Only the toolbar's left button is handled, and it delegates to the activity's back handling.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
        }
    }
}
