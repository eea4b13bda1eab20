/*
 * Builds the home screen's tabbed news pager: a tab row under the status bar, a search button and
 * a ViewPager of channel list pages held as child fragments. Each time it is asked, UserSession
 * decides between eight tabs and seven: the eight-tab layout inserts a city news page at position
 * 1 and shifts every later channel right by one. getTabFragment and getTabTitle take a position
 * and follow the same order, and pages are cached separately for each layout. A static
 * Flags.enabled switch makes the fragment rebuild its pages once, the next time it is both visible
 * and resumed.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvolin.frame.app.AppHolder;
import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.permission.PermissionCallback;
import com.pelvolin.frame.permission.Permissions;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.DeviceUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.analytics.TrackingHelper;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.storage.Flags;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.amodule.main.adapter.MainPagerAdapter;
import com.pelvolin.lighthouse.master.amodule.main.activity.SearchActivity;
import com.zcolin.gui.ZViewPager;

/**
 * 功能描述 : 新首页
 */
public class MainFragment extends ZClickFragment implements ViewPager.OnPageChangeListener {
    /**
     * Created in lazyLoad, so it stays null until then; refreshTabs checks for that.
     */
    private MainPagerAdapter pagerAdapter;
    private TabLayout        tabLayout;
    private ZViewPager       viewPager;
    private ImageView        searchIcon;

    /**
     * 缓存所有的Fragment
     */
    private TabFragment[] fullTabFragments = new TabFragment[8];

    /**
     * 缓存减少的Fragment
     */
    private TabFragment[] reducedTabFragments = new TabFragment[7];

    /**
     * Last value passed to setUserVisibleHint; refreshTabsIfFlagged acts only while it is true,
     * and it is false until the first hint arrives.
     */
    boolean userVisible;

    /**
     * The arguments are an empty Bundle; nothing is read back from them here.
     */
    public static MainFragment newInstance() {

        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        //设置状态栏高度填充
        RelativeLayout layout = getView(R.id.rl_tab);
        // Top padding equals the status bar height so the tabs sit below it. The row height comes
        // from screen width alone and includes that padding: a 1080 px wide screen gives 1080 /
        // 5.76 = 187.5, cast down to 187 px.
        layout.setPadding(0, ScreenUtil.getStatusBarHeight(mActivity), 0, 0);
        layout.getLayoutParams().height = (int) (ScreenUtil.getScreenWidth(mActivity) / 5.76);
        // The phone-state request starts as soon as the view is built, before super.createView and
        // independent of lazyLoad.
        requestDeviceId();

        super.createView(savedInstanceState);
    }

    private void requestDeviceId() {
        //获取权限后保存设备号
        Permissions.requestPhoneState(this, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                // The callback may arrive after the fragment has left its activity; without this
                // check getActivity() would be null and the service lookup would throw.
                if (getActivity() != null) {
                    TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
                    // From Android 10 (API 29, Q) a normal app cannot read the telephony device
                    // id, so a UUID from DeviceUtil is stored instead; older versions store
                    // getDeviceId().
                    String mEquipmentId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? DeviceUtil.getDeviceUuid() : tm.getDeviceId();
                    SharedPreferences sp = AppHolder.context.getSharedPreferences("SystemInfo",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("serial_no", mEquipmentId);
                    // commit writes synchronously, keeping the id under serial_no in the private
                    // SystemInfo preferences.
                    editor.commit();
                }
            }

            @Override
            public void onPermissionDenied(String permission) {
                // A denial only shows a toast; nothing is written, so any earlier serial_no stays
                // as it was.
                ToastUtils.show("请授予本程序此权限");
            }
        });
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        tabLayout = getView(R.id.tabs);
        // A TabLayout's first child is the internal strip that holds the tab views, so the 20 dp
        // of padding goes around the whole row, not around each tab.
        tabLayout.getChildAt(0).setPadding(DensityUtils.dp2px(App.context, 20), 0, DensityUtils.dp2px(App.context, 20), 0);
        viewPager = getView(R.id.viewpager);

        searchIcon = getView(R.id.iv_search);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchActivity.class);
                // Search opens with data "1" and the news portal base URL; the video list fragment
                // opens the same activity with different extras.
                intent.putExtra("data", "1");
                intent.putExtra("baseUrl", "http://www.newsportal.example");
                startActivity(intent);
            }
        });

        //viewpager
        pagerAdapter = new MainPagerAdapter(this, getChildFragmentManager());
        // The adapter gets this fragment and the child fragment manager, so its pages are nested
        // fragments owned by MainFragment.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // Records one browse event each time lazyLoad runs, using the same channel string and
        // title as the first tab's page.
        TrackingHelper.trackSiteBrowse(mActivity, "首页", "1001147");

        // Tabs are set up last, once the pager already has its adapter.
        setupTabs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Shown again while its page stayed attached (back from the neighbouring tab): no onResume.
        if (isResumed()) {
            refreshTabsIfFlagged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a return from another activity while this page is the visible one.
        refreshTabsIfFlagged();
    }

    /**
     * Flags.enabled is static and shared with the code that sets it. Clearing it before refreshing
     * means one raised flag causes at most one refresh. While the page is hidden the flag stays
     * set for a later visit, and if pagerAdapter is still null the flag is cleared and refreshTabs
     * does nothing.
     */
    private void refreshTabsIfFlagged() {
        if (userVisible) {
            if (Flags.enabled) {
                Flags.enabled = false;
                refreshTabs();
            }
        }
    }

    //设置tabLayout
    private void setupTabs() {
        String loginCity = UserSession.getLoginCity();
        String locationCity = UserSession.getLocationCity();

        // Eight tabs when the login city matches, or when the location city matches and
        // isNotDomainUser() is false. The same test appears in getTabFragment, createTabFragment
        // and getTabTitle and must stay identical in all four.
        if ("枣庄市".equals(loginCity) || ("枣庄市".equals(locationCity) && !UserSession.isNotDomainUser())) {//8项
            for (int i = 0; i < 8; i++) {
                tabLayout.addTab(tabLayout.newTab());
            }

        } else {            //7项
            for (int i = 0; i < 7; i++) {
                tabLayout.addTab(tabLayout.newTab());
            }
        }

        // setupWithViewPager repopulates the TabLayout from the attached adapter's page count and
        // titles, replacing the tabs added just above; this is why setAdapter has to run first.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 获取tab频道对应的fragment对象
     *
     * @return
     */
    public TabFragment getTabFragment(int position) {
        String loginCity = UserSession.getLoginCity();
        String locationCity = UserSession.getLocationCity();

        // The session is read again on every call, so the layout can change between calls. Each
        // layout has its own cache because one position maps to different pages: position 2 is
        // 党建和组织工作宣传 with eight tabs but 基层党组织建设 with seven. Position must be below 8 or below 7
        // for the array in use.
        if ("枣庄市".equals(loginCity) || ("枣庄市".equals(locationCity) && !UserSession.isNotDomainUser())) {
            // A page is created on its first request and then reused for that position.
            if (fullTabFragments[position] == null) {
                fullTabFragments[position] = createTabFragment(position);
            }
            return fullTabFragments[position];
        } else {
            if (reducedTabFragments[position] == null) {
                reducedTabFragments[position] = createTabFragment(position);
            }
            return reducedTabFragments[position];
        }
    }

    private TabFragment createTabFragment(int position) {
        String loginCity = UserSession.getLoginCity();
        String locationCity = UserSession.getLocationCity();

        if ("枣庄市".equals(loginCity) || ("枣庄市".equals(locationCity) && !UserSession.isNotDomainUser())) {//8项
            // Eight-tab order: position 1 is the only page that is not a SiteNewsListFragment, and
            // positions 2 to 7 hold the channels that sit at 1 to 6 in the seven-tab order.
            if (position == 0) {
                return SiteNewsListFragment.newInstance("1001147", "首页");
            } else if (position == 1) {
                return ZaozhuangNewsFragment.newInstance("11", "枣庄");  //只有枣庄有
            } else if (position == 2) {
                return SiteNewsListFragment.newInstance("1001148", "党建和组织工作宣传");
            } else if (position == 3) {
                return SiteNewsListFragment.newInstance("1001149", "基层党组织建设");
            } else if (position == 4) {
                return SiteNewsListFragment.newInstance("1001150", "党员队伍建设");
            } else if (position == 5) {
                return SiteNewsListFragment.newInstance("1001151", "干部工作");
            } else if (position == 6) {
                return SiteNewsListFragment.newInstance("1001152", "人才工作");
            } else if (position == 7) {
                return SiteNewsListFragment.newInstance("1001153", "综合考核");
            } else {
                return SiteNewsListFragment.newInstance("1001154", "过硬支部");
            }
        } else {            //7项

            // Seven-tab order without the city page; each position has the string pair of the
            // eight-tab branch one position higher.
            if (position == 0) {
                return SiteNewsListFragment.newInstance("1001147", "首页");
            } else if (position == 1) {
                return SiteNewsListFragment.newInstance("1001148", "党建和组织工作宣传");
            } else if (position == 2) {
                return SiteNewsListFragment.newInstance("1001149", "基层党组织建设");
            } else if (position == 3) {
                return SiteNewsListFragment.newInstance("1001150", "党员队伍建设");
            } else if (position == 4) {
                return SiteNewsListFragment.newInstance("1001151", "干部工作");
            } else if (position == 5) {
                return SiteNewsListFragment.newInstance("1001152", "人才工作");
            } else if (position == 6) {
                return SiteNewsListFragment.newInstance("1001153", "综合考核");
            } else {
                return SiteNewsListFragment.newInstance("1001154", "过硬支部");
            }

        }
    }

    /**
     * Titles must follow the same position order as createTabFragment so each label matches its
     * page; any position past the last named one falls through to the final title.
     */
    public String getTabTitle(int position) {
        String loginCity = UserSession.getLoginCity();
        String locationCity = UserSession.getLocationCity();

        if ("枣庄市".equals(loginCity) || ("枣庄市".equals(locationCity) && !UserSession.isNotDomainUser())) {//8项
            if (position == 0) {
                return "首页";
            } else if (position == 1) {
                return "枣庄";
            } else if (position == 2) {
                return "党建和组织工作宣传";
            } else if (position == 3) {
                return "基层党组织建设";
            } else if (position == 4) {
                return "党员队伍建设";
            } else if (position == 5) {
                return "干部工作";
            } else if (position == 6) {
                return "人才工作";
            } else if (position == 7) {
                return "综合考核";
            } else {
                return "过硬支部";
            }
        } else {            //7项
            if (position == 0) {
                return "首页";
            } else if (position == 1) {
                return "党建和组织工作宣传";
            } else if (position == 2) {
                return "基层党组织建设";
            } else if (position == 3) {
                return "党员队伍建设";
            } else if (position == 4) {
                return "干部工作";
            } else if (position == 5) {
                return "人才工作";
            } else if (position == 6) {
                return "综合考核";
            } else {
                return "过硬支部";
            }
        }
    }

    /**
     * These page-change callbacks are registered in lazyLoad, but none of them reacts to paging.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * notifyDataSetChanged makes the ViewPager query its adapter again for count and pages; the
     * call is skipped before lazyLoad has built the adapter.
     */
    public void refreshTabs() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
