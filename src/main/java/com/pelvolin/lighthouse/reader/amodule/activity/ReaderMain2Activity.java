/*
 * Hosts the reader module's three tabs in a pager that cannot be swiped: ranking, books list and
 * bookshelf. onCreate finds the views, builds the pager and tabs, selects the middle tab and
 * records a module visit, and another visit event is sent on destroy. Fragments are created lazily
 * through getFragment and cached in the fragments array. The selected page is tracked so the back
 * key can be offered to the bookshelf first.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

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
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderMainPagerAdapter;
import com.pelvolin.lighthouse.reader.amodule.fragment.BooksListFragment;
import com.pelvolin.lighthouse.reader.amodule.fragment.BookshelfFragment;
import com.pelvolin.lighthouse.reader.amodule.fragment.ReadingRankingFragment;
import com.zcolin.gui.ZTabView;
import com.zcolin.gui.ZViewPager;

@ActivityParam(isShowToolBar = false)
public class ReaderMain2Activity extends ToolbarActivity implements ViewPager.OnPageChangeListener {
    private ZViewPager viewPager;
    private ZTabView tabView;

    /**
     * Cache indexed by tab position 0 to 2; an entry stays null until getFragment asks for it.
     */
    private TabFragment[] fragments = new TabFragment[3];
    /**
     * Updated by onPageSelected; onBackPressed uses it to decide whether the bookshelf gets the
     * back key.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_main_2);

        bindZClickMethods();
        setupViewPager();
        TrackingHelper.trackModuleVisit("sztsg");
    }

    @Override
    protected void onDestroy() {
        TrackingHelper.trackModuleVisitById(this, "数字图书馆", "sztsg");
        super.onDestroy();
    }

    private void bindZClickMethods() {
        viewPager = (ZViewPager) findView(R.id.view_pager);
        tabView = (ZTabView) findView(R.id.view_tabview);
    }

    private void setupViewPager() {
        ReaderMainPagerAdapter adapter = new ReaderMainPagerAdapter(this, getSupportFragmentManager());
        // With swiping off, pages change only through the tab view or setCurrentItem.
        viewPager.setCanScroll(false);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        // Tabs are added after the adapter is set and before page 1 is selected, in the same order
        // as pager positions 0, 1 and 2.
        readActivityParams();

        // Opens on the books list at position 1 rather than the first tab.
        viewPager.setCurrentItem(1);
    }

    public void readActivityParams() {
        tabView.a(viewPager);
        tabView.a(createTab("阅读排行", R.drawable.icon_tab_reading_ranking, R.drawable.icon_tab_reading_ranking_s));
        tabView.a(createTab("灯塔图书", R.drawable.icon_tab_books_list, R.drawable.icon_tab_books_list_s));
        tabView.a(createTab("书架", R.drawable.icon_tab_bookshelf, R.drawable.icon_tab_bookshelf_s));
    }

    private ZTabView.a createTab(String text, int drawableId, int checkedDrawableId) {
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX below; passing the value as
        // sp would scale it a second time.
        float textSize = getResources().getDimension(R.dimen.textsize_small);
        ZTabView.a tab = tabView.a(drawableId, checkedDrawableId, text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // 5dp is converted to pixels once and used for all four paddings and for the gap between
        // icon and text.
        int padding = DensityUtils.dp2px(this, 5);
        tab.setPadding(padding, padding, padding, padding);
        tab.setCompoundDrawablePadding(padding);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_mainfrag_text_selector));
        return tab;
    }

    /**
     * Returns the cached fragment for pos and creates it on first use; a pos outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public TabFragment getFragment(int pos) {
        if (fragments[pos] == null) {
            fragments[pos] = createFragment(pos);
        }
        return fragments[pos];
    }

    /**
     * Maps each position to its fragment type; any other position returns null.
     */
    private TabFragment createFragment(int pos) {
        ZClickFragment fragment = null;
        if (pos == 0) {
            fragment = ReadingRankingFragment.newInstance();
        } else if (pos == 1) {
            fragment = BooksListFragment.newInstance();
        } else if (pos == 2) {
            fragment = BookshelfFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onBackPressed() {
        // The bookshelf gets the back key only while its tab is selected and after it has been
        // created. The cast holds because createFragment puts a BookshelfFragment in slot 2. If
        // handleBackPressed returns false, the default back handling runs.
        if (currentPage == 2 && fragments[2] != null && ((BookshelfFragment) fragments[2]).handleBackPressed()) {
            // 书架页已处理返回键
        } else {
            super.onBackPressed();
        }
    }
}
