/*
 * Hosts the app's four main pages in a pager that cannot be swiped, so pages change only through
 * the bottom tabs. Pages are built lazily by getFragment and cached in the fragments array, which
 * both the pager adapter and refreshPage read. Tapping the tab already shown asks that page to
 * refresh. For the home page, the request goes to the news column currently open inside it. On
 * start it also runs a silent update check and, when launched from a link carrying a news id,
 * opens that news item.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.account.AppUpdateChecker;
import com.pelvolin.lighthouse.master.amodule.main.fragment.MainFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.PersonalFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.SiteNewsListFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.SpecialSubjectFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.VideoListFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.ZaozhuangNewsFragment;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.entity.ViewIntentInfo;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

/**
 * 主界面：首页、视频、专题、我的四个标签，再次点击当前标签时刷新该页
 */
@ActivityParam(isShowToolBar = false)
public class MainActivity extends ToolbarActivity {

    private ZViewPager    viewPager;
    private ZTabView      tabView;
    /**
     * Slots 0 to 3 match the tab order set in onCreate. A slot stays null until getFragment first
     * builds that page.
     */
    private TabFragment[] fragments = new TabFragment[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ZViewPager) getView(R.id.view_pager);
        tabView = (ZTabView) getView(R.id.view_tabview);

        // Swiping is turned off, so the tab clicks wired in addTab are the only way to change
        // pages.
        viewPager.setCanScroll(false);
        // The page count is the array length (4). Pages come from getFragment, so the adapter and
        // refreshPage see the same instances.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }
        });
        tabView.a(viewPager);
        // The positions passed here must match the branches in getFragment, or a tab would show
        // another page.
        addTab(0, "首页", R.drawable.icon_tab_main_home, R.drawable.icon_tab_main_home_s);
        addTab(1, "视频", R.drawable.icon_tab_main_video, R.drawable.icon_tab_main_video_s);
        addTab(2, "专题", R.drawable.icon_tab_main_subject, R.drawable.icon_tab_main_subject_s);
        addTab(3, "我的", R.drawable.icon_tab_main_personal, R.drawable.icon_tab_main_personal_s);

        AppUpdateChecker.checkUpdateSilently(this);

        // 以链接方式打开时，直接打开链接中的新闻
        ViewIntentInfo intentInfo = (ViewIntentInfo) getIntent().getSerializableExtra("view_intent");
        // Both the extra and its id are checked, because a plain launch carries no extra and a
        // link may lack an id.
        if (intentInfo != null && intentInfo.id != null) {
            NewsNavigator.openNewsDetail(this, intentInfo.id);
        }
    }

    /**
     * Builds one tab with its normal and selected icons, a small text size and 5dp padding, then
     * wires the click. Position is final because the click listener captures it.
     */
    private void addTab(final int position, String title, int iconId, int selectedIconId) {
        ZTabView.a tab = tabView.a(iconId, selectedIconId, title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_small));
        int padding = DensityUtils.dp2px(this, 5);
        tab.setPadding(padding, padding, padding, padding);
        tab.setCompoundDrawablePadding(padding);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));
        tabView.a(tab);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the current tab refreshes that page instead of switching. Switching to
                // another page uses no scroll animation.
                if (viewPager.getCurrentItem() == position) {
                    refreshPage(position);
                } else {
                    viewPager.setCurrentItem(position, false);
                }
            }
        });
    }

    /**
     * 刷新标签页的内容（首页刷新当前的新闻栏目）
     */
    private void refreshPage(int position) {
        // Works only on a page already built. An empty slot is null, matches none of the
        // instanceof checks, and so does nothing.
        TabFragment fragment = fragments[position];
        if (fragment instanceof MainFragment && fragment.getView() != null) {
            // The home page has its own inner pager of news columns. The column shown there is the
            // one refreshed, not the home page itself.
            ViewPager newsPager = (ViewPager) fragment.getView().findViewById(R.id.viewpager);
            // If the inner pager has no adapter yet, fragment becomes null and nothing is
            // refreshed.
            fragment = newsPager.getAdapter() == null ? null : ((MainFragment) fragment).getTabFragment(newsPager.getCurrentItem());
        }
        // Each page type exposes its own refresh method, so the check is made type by type.
        // PersonalFragment matches no branch, and tapping its tab again does nothing.
        if (fragment instanceof SiteNewsListFragment) {
            ((SiteNewsListFragment) fragment).refresh();
        } else if (fragment instanceof ZaozhuangNewsFragment) {
            ((ZaozhuangNewsFragment) fragment).refresh();
        } else if (fragment instanceof VideoListFragment) {
            ((VideoListFragment) fragment).refreshPage();
        } else if (fragment instanceof SpecialSubjectFragment) {
            ((SpecialSubjectFragment) fragment).refresh();
        }
    }

    /**
     * Builds a page on first request and returns the cached one afterwards. Any position other
     * than 0, 1 or 2 falls to the last branch, so it yields PersonalFragment.
     */
    public TabFragment getFragment(int position) {
        if (fragments[position] == null) {
            if (position == 0) {
                fragments[position] = MainFragment.newInstance();
            } else if (position == 1) {
                fragments[position] = VideoListFragment.newInstance();
            } else if (position == 2) {
                fragments[position] = SpecialSubjectFragment.newInstance();
            } else {
                fragments[position] = PersonalFragment.newInstance();
            }
        }
        return fragments[position];
    }
}
