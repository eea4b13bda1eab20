// Stand-in for com.zcolin.gui.ZTabView (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of tabs (icon over text) bound to a ViewPager: a tap shows its page, a page change selects
 * its tab; a selected tab shows its selected icon and is in the selected state (colour lists).
 */
public class ZTabView extends LinearLayout {
    private final ArrayList<a> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private int       selected = -1;

    /** One tab. */
    public static class a extends AppCompatTextView {
        final int iconRes;
        final int selectedIconRes;

        public a(Context context, int iconRes, int selectedIconRes, String text) {
            super(context);
            this.iconRes = iconRes;
            this.selectedIconRes = selectedIconRes;
            setText(text);
            setGravity(Gravity.CENTER);
            showSelected(false);
        }

        void showSelected(boolean isSelected) {
            setSelected(isSelected);
            setCompoundDrawablesWithIntrinsicBounds(0, isSelected ? selectedIconRes : iconRes, 0, 0);
        }
    }

    public static class ZTab extends a {
        public ZTab(Context context, int iconRes, int selectedIconRes, String text) {
            super(context, iconRes, selectedIconRes, text);
        }
    }

    public static class TabItem extends a {
        public TabItem(Context context, int iconRes, int selectedIconRes, String text) {
            super(context, iconRes, selectedIconRes, text);
        }
    }

    public ZTabView(Context context) {
        this(context, null);
    }

    public ZTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void a(ViewPager pager) {
        setViewPager(pager);
    }

    public a a(int iconRes, int selectedIconRes, String text) {
        return new a(getContext(), iconRes, selectedIconRes, text);
    }

    public ZTab getNewTab(int iconRes, int selectedIconRes, String text) {
        return new ZTab(getContext(), iconRes, selectedIconRes, text);
    }

    public TabItem newTab(int iconRes, int selectedIconRes, String text) {
        return new TabItem(getContext(), iconRes, selectedIconRes, text);
    }

    /** Adds the tab at the end; the first tab added (or the pager's current page) is selected. */
    public void addTab(final a tab) {
        final int index = tabs.size();
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index, false);
                }
                select(index);
            }
        });
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        if (index == current) {
            select(index);
        }
    }

    public void addZTab(a tab) {
        addTab(tab);
    }

    public void a(a tab) {
        addTab(tab);
    }

    private void select(int index) {
        if (index == selected || index < 0 || index >= tabs.size()) {
            return;
        }
        if (selected >= 0 && selected < tabs.size()) {
            tabs.get(selected).showSelected(false);
        }
        selected = index;
        tabs.get(index).showSelected(true);
    }
}
