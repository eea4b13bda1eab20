/*
 * Shows a three-tab class list, with a TabLayout linked to a ZViewPager. The
 * TitledFragmentPagerAdapter receives the tab titles and this fragment, and getFragment maps each
 * page position to its child fragment. The toolbar is padded for the status bar in createView, but
 * the tabs, pager and back button are only looked up and wired in lazyLoad. initTabTitles must run
 * before the adapter is built, because the adapter is handed that list. setupTabs must run after
 * setAdapter, because it links the tabs to that pager.
 */
package com.pelvolin.lighthouse.tadyjy.archives;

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
import com.pelvolin.lighthouse.tadyjy.adapter.TitledFragmentPagerAdapter;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

public class DyjyClassListFragment extends ZClickFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TabLayout                                 tabLayout;
    private ZViewPager                                viewPager;
    private TextView                                  btnBack;
    /**
     * Ordered (key, title) pairs. List order is page order, so index 0 is the apply tab that
     * getFragment serves for position 0.
     */
    private ArrayList<Pair<Integer, CharSequence>>    tabTitles;
    /**
     * The three page fragments are created lazily in getFragment and cached here, so repeated
     * requests for a position return the same instance.
     */
    private ClassListFragment                         applyFragment;
    private ClassDoingFragment                        ongoingFragment;
    private ClassDoneFragment                         finishedFragment;

    public static DyjyClassListFragment newInstance() {
        Bundle args = new Bundle();
        DyjyClassListFragment fragemnt = new DyjyClassListFragment();
        fragemnt.setArguments(args);
        return fragemnt;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_list;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        initToolbar();
        super.createView(savedInstanceState);
    }

    /**
     * Moves the toolbar content below the status bar by adding the bar height to the top padding
     * and to the layout height. For example, a 48px toolbar under a 24px bar becomes 72px tall
     * with 24px of top padding.
     */
    private void initToolbar() {
        RelativeLayout toolbar = getView(R.id.rl_toolbar);
        int statusbarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        toolbar.setPadding(0, statusbarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height = layoutParams.height + statusbarHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        // Views are looked up here rather than in createView, so the tab strip and pages are only
        // built once lazyLoad runs.
        btnBack = getView(R.id.toolbar_btn_left);

        tabLayout = getView(R.id.tabs);
        // Gives the tab strip's first child 20dp of left and right padding, converted to pixels
        // with the application context.
        tabLayout.getChildAt(0).setPadding(DensityUtils.dp2px(App.instance, 20.0f), 0, DensityUtils.dp2px(App.instance, 20.0f), 0);
        viewPager = (ZViewPager) getView(R.id.viewpager);

        initTabTitles();
        TitledFragmentPagerAdapter fragmentPagerAdapter = new TitledFragmentPagerAdapter(tabTitles, getChildFragmentManager(), this);
        viewPager.setAdapter(fragmentPagerAdapter);
        setupTabs();

        btnBack.setOnClickListener(this);
        viewPager.a(this);
    }

    private void setupTabs() {
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        // The keys 1 to 3 go with the titles "apply to join", "in progress" and "finished".
        // getFragment picks pages by position, not by these keys.
        Pair<Integer, CharSequence> apply = new Pair<Integer, CharSequence>(1, "申请加入");
        Pair<Integer, CharSequence> ongoing = new Pair<>(2, "进行中");
        Pair<Integer, CharSequence> finished = new Pair<>(3, "已结束");
        tabTitles.add(apply);
        tabTitles.add(ongoing);
        tabTitles.add(finished);
    }

    /**
     * Position 0 gives ClassListFragment and 1 gives ClassDoingFragment. Any other value,
     * including a negative one, gives ClassDoneFragment. Each is created on first request and
     * reused after that.
     */
    public TabFragment getFragment(int position) {
        ZClickFragment fragment;
        if (position == 0) {
            if (applyFragment == null) {
                applyFragment = ClassListFragment.newInstance();
            }
            fragment = applyFragment;
        } else if (position == 1) {
            if (ongoingFragment == null) {
                ongoingFragment = ClassDoingFragment.newInstance();
            }
            fragment = ongoingFragment;
        } else {
            if (finishedFragment == null) {
                finishedFragment = ClassDoneFragment.newInstance();
            }
            fragment = finishedFragment;
        }
        return fragment;
    }

    /**
     * The three page-change callbacks are empty, so no per-page work happens when the user swipes
     * or taps a tab.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Only the toolbar's left button is handled. It goes through the host activity's back handling
     * rather than finishing the activity directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
        }
    }
}
