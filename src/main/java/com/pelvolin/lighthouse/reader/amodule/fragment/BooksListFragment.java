/*
 * Category browser with two source tabs in its own toolbar. It starts on resource type 1 and
 * reloads the category tree whenever the magazine or book tab is pressed, setting type 1 or 3
 * first; the reply's magazine root is used for 1 and the book root otherwise. showCategories
 * rebuilds the child pager and a vertical radio list with one button per sublevel. Buttons and
 * pager stay in step both ways: a button click selects its page, and onPageSelected checks the
 * matching button and scrolls the list.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvolin.frame.app.AppHolder;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderSearchActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.CategoryPagerAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCategoryReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

import okhttp3.Response;

public class BooksListFragment extends ZClickFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Either 1 or 3, set before each loadCategories so the reply handler picks the matching root.
     */
    private int resourceType;

    private TextView magazineTab;
    private TextView bookTab;

    private ZViewPager viewPager;
    private RadioGroup categoryGroup;
    private ScrollView scrollView;

    /**
     * Set only while still 0, so after the first load it keeps the first category's id across tab
     * switches; findSelectedIndex falls back to 0 if that id is absent from the new list.
     */
    private int categoryId;

    private String requestTag;

    /**
     * The arguments Bundle is empty; all state is set in createView.
     */
    public static BooksListFragment newInstance() {
        Bundle args = new Bundle();
        BooksListFragment fragment = new BooksListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_bookslist;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Starts on type 1, and initViews marks the magazine tab selected to match.
        resourceType = 1;

        initViews();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTag);
        super.onDestroy();
    }

    private void initViews() {
        adjustToolbarPadding();

        TextView leftButton = getView(R.id.toolbar_btn_left);
        TextView rightButton = getView(R.id.toolbar_btn_right);

        magazineTab = getView(R.id.tv_magazine);
        bookTab = getView(R.id.tv_book);

        scrollView = getView(R.id.sv_scroll);
        categoryGroup = getView(R.id.rg_vertical_tabs);
        viewPager = getView(R.id.viewpager);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        magazineTab.setOnClickListener(this);
        bookTab.setOnClickListener(this);

        magazineTab.setEnabled(true);
        bookTab.setEnabled(true);

        viewPager.setCanScroll(false);
        // Registers this fragment for page changes so the radio list follows the pager.
        viewPager.addOnPageChangeListener(this);

        setTabSelected(true, false, false);

        loadCategories();
    }

    private void adjustToolbarPadding() {
        RelativeLayout view =  getView(R.id.rl_toolbar);

        // Adds the status bar height as top padding and grows the layout height by the same
        // amount, so the toolbar content sits below the status bar at its original height.
        int offset = ScreenUtil.getStatusBarHeight(mActivity);
        view.setPadding(0, offset, 0, 0);

        ViewGroup.LayoutParams lp =   view.getLayoutParams();
        lp.height = lp.height + offset;
    }

    private void loadCategories() {
        requestTag = ReaderApi.getTypeList(new ResultCallback<ReaderCategoryReply>(ReaderCategoryReply.class) {
            @Override
            public void onSuccess(Response result, ReaderCategoryReply data) {
                // Skips the UI update when the reply arrives after the fragment is detached.
                if (!mIsDetached && data.data != null) {
                    if (resourceType == 1) {
                        showCategories(data.data.magazine);
                    }
                    else {
                        showCategories(data.data.book);
                    }
                }
            }
        });
    }

    private void showCategories(ReaderCategoryReply.ResourceItem rootItem) {
        if (rootItem != null) {
            ArrayList<ReaderCategoryReply.ResourceItem> infos = rootItem.sublevels != null ? rootItem.sublevels : new ArrayList<ReaderCategoryReply.ResourceItem>();

            if (categoryId == 0 && infos != null && infos.size() > 0) {
                categoryId = infos.get(0).id;
            }

            // Uses the child fragment manager because the pages live inside this fragment.
            final CategoryPagerAdapter adapter = new CategoryPagerAdapter(infos, resourceType, getChildFragmentManager());
            viewPager.setAdapter(adapter);

            // Old buttons are removed so a tab switch does not append a second set.
            categoryGroup.removeAllViews();
            for (int i = 0; i < infos.size(); i++) {
                RadioButton button = new RadioButton(mActivity);
                button.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Each button takes the adapter's title for the same index, so button i matches
                // page i.
                button.setText(adapter.getPageTitle(i));
                button.setPadding(0, DensityUtils.dp2px(AppHolder.context, 16), 0, DensityUtils.dp2px(AppHolder.context, 16));
                button.setTextSize(16);
                button.setGravity(Gravity.CENTER);
                button.setButtonDrawable(null);
                button.setBackgroundResource(R.drawable.bg_vertical_tab_books_kind_selector);
                categoryGroup.addView(button);

                if(i == 0){
                    // Button 0 starts checked; if a later page is selected below, onPageSelected
                    // moves the check.
                    button.setChecked(true);
                }

                final int position = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
            }
            // The vertical list is hidden for 0 or 1 category.
            categoryGroup.setVisibility(infos.size() <= 1 ? View.GONE : View.VISIBLE);

            int index = findSelectedIndex(infos);
            // Only a non-zero index needs setCurrentItem, since the new adapter starts on page 0.
            if(index > 0){
                viewPager.setCurrentItem(index);
            }

        }
    }

    /**
     * Returns the position of the category whose id matches categoryId, or 0 when there is no
     * match or categoryId is 0.
     */
    private int findSelectedIndex(ArrayList<ReaderCategoryReply.ResourceItem> infos) {
        int pos = 0;
        if(categoryId != 0){
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).id == categoryId) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * Sets the selected look of the two source tabs.
     */
    public void setTabSelected(boolean magazine, boolean book, boolean study) {
        magazineTab.setSelected(magazine);
        bookTab.setSelected(book);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;

            case R.id.toolbar_btn_right:
                // Opens search without passing a type extra.
                startActivity(new Intent(mActivity, ReaderSearchActivity.class));
                break;

            case R.id.tv_magazine:
                setTabSelected(true, false, false);
                // Each source tab sets its type before reloading; requestTag is replaced, so
                // onDestroy cancels only the latest request.
                resourceType = 1;
                loadCategories();
                break;

            case R.id.tv_book:
                setTabSelected(false, true, false);
                resourceType = 3;
                loadCategories();
                break;
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Checks the button at the selected index, then scrolls the list so that indices 0 to 8 go to
     * the top and 9 and above to the bottom; e.g. page 10 scrolls to the bottom.
     */
    @Override
    public void onPageSelected(int i) {
        ((RadioButton)categoryGroup.getChildAt(i)).setChecked(true);
        //前几项滚动到顶部，其余滚动到底部
        if(i <= 8){
            scrollView.fullScroll(View.FOCUS_UP);
        }
        else{
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
