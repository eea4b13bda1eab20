/*
 * Shows the user's saved news and saved books as two pages of a tabbed pager and runs one edit
 * mode across both. The edit state lives in the shared preference flag COLLECT_IS_CHECKED, which
 * the fragments also read to decide whether tapping a row opens it. The activity resets the flag
 * on creation, on page change and on leaving. The right toolbar button toggles the flag and tells
 * the visible fragment to clear or redraw its marks. The delete label asks the visible fragment to
 * delete its checked rows, and toggles edit mode again once that request ends.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.master.amodule.personal.collect.adapter.CollectPagerAdapter;
import com.pelvolin.lighthouse.master.amodule.personal.collect.fragment.NewsCollectFragment;
import com.pelvolin.lighthouse.master.amodule.personal.collect.fragment.ReaderCollectFragment;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

public class CollectActivity extends ToolbarActivity implements ViewPager.OnPageChangeListener {
    private TextView deleteTextView;
    private ZViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Filled by bindZClickMethods. The adapter and readActivityParams both read it, and its two
     * entries give the pager two pages.
     */
    private ArrayList<Pair<Integer, CharSequence>> tabTitles;

    private NewsCollectFragment newsFragment;
    private ReaderCollectFragment bookFragment;
    /**
     * Page index, where 0 is news and 1 is books. Only onPageSelected changes it, and every edit
     * action uses it to pick the target fragment.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // The flag lives in shared preferences and outlives this activity, so it is reset here.
        // Otherwise a stale true left from an earlier visit would block row taps while the toolbar
        // shows the edit label.
        SpUtil.putBoolean("COLLECT_IS_CHECKED", false);

        setToolbarTitle("我的收藏");

        setRightText("编辑");

        tabLayout = getView(R.id.tabs);
        viewPager = getView(R.id.viewpager);
        deleteTextView = getView(R.id.tv_delete);

        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible page's fragment is acted on. A null fragment means getFragment
                // never built it, so the tap does nothing.
                if (currentTab == 0 && newsFragment != null) {
                    if (!newsFragment.hasCheckedItem()) {
                        ToastUtils.show("没有选中任何新闻!");
                    } else {
                        newsFragment.deleteChecked(new DeleteCallback() {
                            @Override
                            public void onDeleted() {
                                // Runs after the delete request ends, whether it succeeds or
                                // fails. Because this label is shown only when a toggle turns edit
                                // mode on, toggling here switches edit mode off and hides the
                                // label.
                                toggleEditMode();
                            }
                        });
                    }
                } else if (currentTab == 1 && bookFragment != null) {
                    if (!bookFragment.hasCheckedItem()) {
                        ToastUtils.show("没有选中任何图书!");
                    } else {
                        bookFragment.deleteChecked(new DeleteCallback() {
                            @Override
                            public void onDeleted() {
                                toggleEditMode();
                            }
                        });
                    }
                }
            }
        });

        // Must run before the adapter is built, because tabTitles stays null until this call fills
        // it.
        bindZClickMethods();

        CollectPagerAdapter adapter = new CollectPagerAdapter(tabTitles, getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);

        // Needs the adapter already set on the pager, since setupWithViewPager takes the tabs from
        // it.
        readActivityParams();
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Adds one empty tab per title and then binds the tab layout to the pager.
     */
    private void readActivityParams() {
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    private void bindZClickMethods() {
        tabTitles = new ArrayList<>();

        Pair<Integer, CharSequence> tabTitle1 = new Pair<>(1, "内容");
        Pair<Integer, CharSequence> tabTitle2 = new Pair<>(2, "书籍");
        tabTitles.add(tabTitle1);
        tabTitles.add(tabTitle2);
    }

    /**
     * 获取对应的fragment
     */
    public TabFragment getFragment(int pos) {
        ZClickFragment fragment;

        // Each fragment is created on first request and cached, so the delete and clear actions
        // reach the same instance the pager shows. Any position other than 0 yields the book
        // fragment.
        if (pos == 0) {
            if (newsFragment == null) {
                newsFragment = NewsCollectFragment.newInstance();
            }
            fragment = newsFragment;
        } else {
            if (bookFragment == null) {
                bookFragment = ReaderCollectFragment.newInstance();
            }
            fragment = bookFragment;
        }

        return fragment;
    }

    /**
     * 切换编辑模式,完成和编辑
     *
     * @return 是编辑模式
     */
    private boolean toggleEditMode() {
        // Flips the flag and updates the label and the delete visibility together, then returns
        // the new state. For example, a stored false becomes true, the done label and delete
        // appear, and the method returns true.
        boolean isChecked = SpUtil.getBoolean("COLLECT_IS_CHECKED", false);

        if (isChecked) {
            SpUtil.putBoolean("COLLECT_IS_CHECKED", false);
            setRightText("编辑");
            deleteTextView.setVisibility(View.INVISIBLE);
        } else {
            SpUtil.putBoolean("COLLECT_IS_CHECKED", true);
            setRightText("完成");
            deleteTextView.setVisibility(View.VISIBLE);
        }

        return !isChecked;
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Entering edit mode passes true, which unchecks every row before the redraw. Leaving
        // passes false, which only redraws and keeps the marks.
        boolean isEditable = toggleEditMode();

        if (currentTab == 0 && newsFragment != null) {
            newsFragment.clearChecked(isEditable);

        } else if (currentTab == 1 && bookFragment != null) {
            bookFragment.clearChecked(isEditable);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 标签切换时，清除之前的编辑状态
     *
     * @param position 新显示页的下标
     */
    @Override
    public void onPageSelected(int position) {
        // A page change always leaves edit mode by writing false directly rather than toggling,
        // whatever the previous state was.
        currentTab = position;
        SpUtil.putBoolean("COLLECT_IS_CHECKED", false);
        setRightText("编辑");
        deleteTextView.setVisibility(View.INVISIBLE);

        // Only the newly shown page is redrawn, without clearing its marks. The page left behind
        // keeps its checked rows.
        if (position == 0 && newsFragment != null) {
            newsFragment.clearChecked(false);
        } else if (position == 1 && bookFragment != null) {
            bookFragment.clearChecked(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 退出页面时，清除选中状态
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared flag on exit so the fragments and later visits start outside edit
        // mode.
        SpUtil.putBoolean("COLLECT_IS_CHECKED", false);
    }

    /**
     * 退出页面时，清除选中状态
     */
    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        SpUtil.putBoolean("COLLECT_IS_CHECKED", false);
    }


    /**
     * Called by a fragment's deleteChecked when its delete request finishes, on success or on
     * error.
     */
    public interface DeleteCallback {
        void onDeleted();
    }
}
