/*
 * Bookshelf screen with two pages backed by ReaderHistoryFragment and MyCollectFragment; each page
 * fragment is created on first request and then reused. Edit mode is one boolean kept through
 * SpUtil under "COLLECT_IS_CHECKED". It is cleared when the view is created and whenever the page
 * changes, and toggleEditMode flips it while swapping the edit button between icon and text and
 * showing or hiding the delete button. The edit, delete and back actions work on the page in
 * currentPosition. On page 1, edit and back change the mode only when
 * UserSession.isNotDomainUser() is true.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.graphics.drawable.Drawable;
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
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.reader.amodule.adapter.TabPagerAdapter;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

/**
 * 书架
 */
public class BookshelfFragment extends ZClickFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView editButton;
    private TextView deleteButton;

    private TabLayout tabLayout;
    private ZViewPager viewPager;

    /**
     * Page ids with titles in page order; initTitles fills two entries, so setupTabs adds two
     * tabs.
     */
    private ArrayList<Pair<Integer, CharSequence>> tabTitles;

    /**
     * Created lazily in getPageFragment and null until the adapter first asks for that page, which
     * is why the page-change and delete handlers check for null.
     */
    private ReaderHistoryFragment recentFragment;
    private MyCollectFragment favoriteFragment;

    /**
     * Index of the page last reported by onPageSelected.
     */
    private int currentPosition = 0;

    public static BookshelfFragment newInstance() {
        Bundle args = new Bundle();
        BookshelfFragment fragment = new BookshelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_bookshelf;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Clears any edit flag left from before, so a new view starts out of edit mode.
        SpUtil.putBoolean("COLLECT_IS_CHECKED", false);


        adjustToolbarPadding();

        TextView leftButton = getView(R.id.toolbar_btn_left);
        editButton = getView(R.id.toolbar_btn_right);

        tabLayout = getView(R.id.tabs);
        viewPager = getView(R.id.viewpager);

        deleteButton = getView(R.id.tv_delete);

        leftButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        initTitles();

        // TabPagerAdapter gets this fragment and asks getPageFragment for each page.
        TabPagerAdapter mSectionsPagerAdapter = new TabPagerAdapter(tabTitles, getChildFragmentManager(), this);
        viewPager.setAdapter(mSectionsPagerAdapter);

        // Runs after setAdapter so the tabs can be linked to the pager.
        setupTabs();

        viewPager.addOnPageChangeListener(this);
    }

    private void adjustToolbarPadding() {
        RelativeLayout view = getView(R.id.rl_toolbar);

        int offset = ScreenUtil.getStatusBarHeight(mActivity);
        view.setPadding(0, offset, 0, 0);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = lp.height + offset;
    }

    private void setupTabs() {
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initTitles() {
        tabTitles = new ArrayList<>();
        Pair<Integer, CharSequence> tab1 = new Pair<>(1, "\u6700\u8fd1\u6d4f\u89c8");
        Pair<Integer, CharSequence> tab2 = new Pair<>(2, "\u6211\u7684\u4e66\u7c4d");

        tabTitles.add(tab1);
        tabTitles.add(tab2);
    }

    /**
     * Position 0 returns the history fragment and any other position the collection fragment, each
     * created once and cached in its field.
     */
    public TabFragment getPageFragment(int position) {
        TabFragment fragment;

        if (position == 0) {
            if(recentFragment == null) {
                recentFragment = ReaderHistoryFragment.newInstance();
            }

            fragment = recentFragment;
        }
        else {
            if(favoriteFragment == null) {
                favoriteFragment = MyCollectFragment.newInstance();
            }
            fragment = favoriteFragment;
        }
        return fragment;
    }

    /**
     * 反转下编辑状态
     *
     * @return 反转后的编辑状态
     */
    private boolean toggleEditMode() {
        // Example: a false flag becomes true, the button shows text with no icon, delete becomes
        // visible and true is returned; from true the steps reverse and false is returned.
        boolean isEdit = SpUtil.getBoolean("COLLECT_IS_CHECKED", false);
        if (isEdit) {
            SpUtil.putBoolean("COLLECT_IS_CHECKED", false);
            editButton.setText("");
            Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_reader_delete);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            editButton.setCompoundDrawables(drawableLeft, null, null, null);

            // INVISIBLE rather than GONE keeps the delete button's layout space.
            deleteButton.setVisibility(View.INVISIBLE);
        }
        else {
            SpUtil.putBoolean("COLLECT_IS_CHECKED", true);
            editButton.setText("\u5b8c\u6210");
            Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_reader_delete);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            editButton.setCompoundDrawables(null, null, null, null);
            deleteButton.setVisibility(View.VISIBLE);
        }
        return !isEdit;
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // A page change leaves edit mode the same way toggleEditMode does from the on state, then
        // calls clearChecked(false) on the newly shown page if it exists.
        currentPosition = i;
        SpUtil.putBoolean("COLLECT_IS_CHECKED", false);
        editButton.setText("");
        Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_reader_delete);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        editButton.setCompoundDrawables(drawableLeft, null, null, null);
        deleteButton.setVisibility(View.INVISIBLE);

        if (i == 0) {
            if (recentFragment != null) {
                recentFragment.clearChecked(false);
            }
        }
        else if (i == 1) {
            if (favoriteFragment != null) {
                favoriteFragment.clearChecked(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;

            case R.id.toolbar_btn_right:
                // The new edit state from toggleEditMode is passed to the current page; on page 1
                // nothing happens unless UserSession.isNotDomainUser() is true.
                if (currentPosition == 0) {
                    boolean isEdit = toggleEditMode();
                    recentFragment.clearChecked(isEdit);
                }
                else {
                    if (UserSession.isNotDomainUser()) {
                        boolean isEdit = toggleEditMode();
                        favoriteFragment.clearChecked(isEdit);
                    }
                }
                break;

            case R.id.tv_delete:
                if (currentPosition == 0) {
                    if (recentFragment != null) {
                        // The page calls onDelete through this callback; toggling there leaves
                        // edit mode, since the delete button is made visible only on entering it.
                        recentFragment.deleteChecked(new DeleteCallback() {
                            @Override
                            public void onDelete() {
                                toggleEditMode();
                            }
                        });
                    }
                }
                else if (currentPosition == 1) {
                    if (favoriteFragment != null) {
                        favoriteFragment.deleteChecked(new DeleteCallback() {
                            @Override
                            public void onDelete() {
                                toggleEditMode();
                            }
                        });

                    }
                }
                break;
        }
    }

    /**
     * Passed to a page's deleteChecked; both implementations here leave edit mode in onDelete.
     */
    public interface DeleteCallback {
        void onDelete();
    }

    /**
     * Returns true, consuming the back press, whenever the edit flag is set, including on page 1
     * when the user check skips the toggle; returns false when not in edit mode.
     */
    public boolean handleBackPressed() {
        boolean isEdit = SpUtil.getBoolean("COLLECT_IS_CHECKED", false);
        if (isEdit) {
            if (currentPosition == 0) {
                boolean bl = toggleEditMode();
                recentFragment.clearChecked(bl);
            }
            else {
                if (UserSession.isNotDomainUser()) {
                    boolean bl = toggleEditMode();
                    favoriteFragment.clearChecked(bl);
                }
            }
            return true;
        }
        else
            return false;
    }
}
