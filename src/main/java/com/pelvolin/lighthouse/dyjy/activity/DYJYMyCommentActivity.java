/*
 * Shows the user's comments in four status tabs, each a MyCommentFragment supplied by
 * TitledFragmentPagerAdapter2, with a filter menu behind the toolbar's right icon. Each
 * right-button press builds a popup with four choices, shows it under the button and shows a mask
 * layer until it closes. Picking a choice passes its code to applyFilter, which gives the code to
 * every fragment already created and reloads only the visible one.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.adapter.TitledFragmentPagerAdapter2;
import com.pelvolin.lighthouse.dyjy.fragment.MyCommentFragment;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论
 */

public class DYJYMyCommentActivity extends ToolbarActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ZViewPager viewPager;
    private List<String> tabTitles;
    private PopupWindow filterPopup;
    private TitledFragmentPagerAdapter2 pagerAdapter;
    private String currentFilter = "";
    private FrameLayout maskLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjymy_comment);
        bindZClickMethods();
        setToolbarTitle("我的评论");
        setRightIcon(R.drawable.icon_reader_catalogue);
    }

    /**
     * Titles are fixed, and their order sets the tab order in setupPager.
     */
    private void bindZClickMethods() {
        viewPager = (ZViewPager) getView(R.id.viewPager);
        tabLayout = (TabLayout) getView(R.id.tabLayout);
        maskLayout = (FrameLayout) getView(R.id.fl_bg);

        tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("审核中");
        tabTitles.add("已发布");
        tabTitles.add("未通过");

        setupPager(tabTitles);
    }

    private void setupPager(List<String> tabTitles) {
        pagerAdapter = new TitledFragmentPagerAdapter2(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The tabs come from the adapter's titles, and setupWithViewPager keeps the selected tab
        // and the pager page in step.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    public void readActivityParams() {
        // A new popup and new listeners are created each time the menu is opened.
        View popView = activity.getLayoutInflater().inflate(R.layout.pop_zaozhuang_my_comment, null);
        filterPopup = new PopupWindow(popView
                , DensityUtils.dp2px(activity, 160), ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setFocusable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tv_all = (TextView) popView.findViewById(R.id.tv_all);
        TextView tv_1 = (TextView) popView.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) popView.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) popView.findViewById(R.id.tv_3);

        tv_all.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);

        // The mask is shown with the popup and hidden by the dismiss listener, however the popup
        // closes.
        maskLayout.setVisibility(View.VISIBLE);
        TextView anchor = getRightButton();
        filterPopup.showAsDropDown(anchor, 0, 0);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        readActivityParams();
    }

    @Override
    public void onClick(View v) {
        // Each choice maps to a filter code, empty for all, then closes the popup, which also
        // hides the mask.
        switch (v.getId()) {
            case R.id.tv_all:
                applyFilter("");
                filterPopup.dismiss();
                break;
            case R.id.tv_1:
                applyFilter("ct-001");
                filterPopup.dismiss();
                break;
            case R.id.tv_2:
                applyFilter("ct-002");
                filterPopup.dismiss();
                break;
            case R.id.tv_3:
                applyFilter("ct-003");
                filterPopup.dismiss();
                break;
        }
    }

    //筛选
    public void applyFilter(String newFilter) {
        // Null entries in the adapter's fragment list are skipped and get no code here.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            MyCommentFragment fragment = (MyCommentFragment) pagerAdapter.fragments.get(i);
            if (fragment != null) {
                fragment.setColumnId(newFilter);
            }
        }
        // Only the selected tab's fragment reloads now; the other tabs get the new code but are
        // not reloaded here.
        int currentItem = tabLayout.getSelectedTabPosition();
        MyCommentFragment fragment = (MyCommentFragment) pagerAdapter.fragments.get(currentItem);
        fragment.refresh();
    }
}
