/*
 * A two-tab header with a "more" button and a content area that lists rows for the selected tab.
 * Callers fill the lecture and degree lists through the data setters, then call selectTab to
 * rebuild the rows; the data setters alone do not redraw. A single onClick handles the tabs, the
 * more button and every row, telling them apart by view identity. currentTab records which tab the
 * listener callbacks report.
 */
package com.pelvolin.lighthouse.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：顶部文字切换的部分
 */
public class TextTopPartLayout extends LinearLayout implements View.OnClickListener {

    private TextView lectureTab, degreeTab, moreView;
    private LinearLayout contentLayout;
    /**
     * The setters clear and refill these internal lists rather than keeping the caller's list, so
     * later changes to the caller's list do not show.
     */
    private List<Item> lectureItems = new ArrayList<Item>();
    private List<Item> degreeItems = new ArrayList<Item>();
    /**
     * Starts at 0, matching the lecture tab that initView marks as selected.
     */
    private int currentTab;

    public TextTopPartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TextTopPartLayout(Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_apps_texttoppart, this);
        lectureTab = (TextView) findViewById(R.id.tv_kejian);
        degreeTab = (TextView) findViewById(R.id.tv_xueshi);
        moreView = (TextView) findViewById(R.id.tv_more);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        lectureTab.setOnClickListener(this);
        degreeTab.setOnClickListener(this);
        moreView.setOnClickListener(this);
        // This only marks the first tab as selected; no rows are added until selectTab runs.
        lectureTab.setSelected(true);
    }

    public void setKejianText(String text) {
        lectureTab.setText(text);
    }

    public void setXueshiText(String text) {
        degreeTab.setText(text);
    }

    public void setXueshiVisibility(int visibility) {
        degreeTab.setVisibility(visibility);
    }

    public void selectTab(int position) {
        this.currentTab = position;
        contentLayout.removeAllViews();
        lectureTab.setSelected(position == 0);
        degreeTab.setSelected(position == 1);
        // 0 shows the lecture rows and any other value shows the degree rows, though only 0 and 1
        // set a tab's selected state.
        List<Item> items = position == 0 ? lectureItems : degreeItems;
        if (items != null && items.size() > 0) {
            for (Item item : items) {
                contentLayout.addView(createItemView(item));
            }
        }
        // Fires on every call, including calls made from code rather than from a tap.
        if (switchTabListener != null) {
            switchTabListener.onSwitchTab(position);
        }
    }

    public void setKejianDatas(List<Item> items) {
        lectureItems.clear();
        // Null or empty input leaves the list empty.
        if (items != null && items.size() > 0) {
            lectureItems.addAll(items);
        }
    }

    public void setXueshiDatas(List<Item> items) {
        degreeItems.clear();
        if (items != null && items.size() > 0) {
            degreeItems.addAll(items);
        }
    }

    private View createItemView(Item item) {
        View item_layout;
        // Type 0 uses a one-line row showing the title; every other type uses a two-line row with
        // the subtitle first and the title second. A null title in a type 0 row, or a null
        // subtitle, becomes an empty string through the format call.
        if (item.type == 0) {
            item_layout = View.inflate(getContext(), R.layout.view_apps_item_texttoppart, null);
            TextView content = (TextView) item_layout.findViewById(R.id.tv_content);
            String content1 = String.format("%s", item.title == null ? "" : item.title);
            content.setText(content1);
        } else {
            item_layout = View.inflate(getContext(), R.layout.view_apps_item_texttoppart_two, null);
            TextView contentone = (TextView) item_layout.findViewById(R.id.tv_content);
            TextView contenttwo = (TextView) item_layout.findViewById(R.id.tv_content_1);
            String content1 = String.format("%s", item.subtitle == null ? "" : item.subtitle);
            contentone.setText(content1);
            contenttwo.setText(item.title);
        }
        // The tag lets onClick hand the Item back to the listener, and setting this view as the
        // click listener routes row taps into the final branch of onClick.
        item_layout.setTag(item);
        item_layout.setOnClickListener(this);
        return item_layout;
    }

    public static class Item {
        public int type;
        public String title;
        public String subtitle;
    }

    private OnViewMoreClickListener viewMoreListener;
    private OnItemClickListener itemClickListener;
    private OnSwitchTabListener switchTabListener;

    public void setOnViewMoreClickListener(OnViewMoreClickListener viewMoreListener) {
        this.viewMoreListener = viewMoreListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSwitchTabListener(OnSwitchTabListener switchTabListener) {
        this.switchTabListener = switchTabListener;
    }

    @Override
    public void onClick(View view) {
        // Checks by identity: first the more button, then the two tabs. Any other view that
        // reaches here is a row built by createItemView, so its tag is an Item.
        if (view == moreView) {
            if (viewMoreListener != null) {
                // Reports the tab shown at the moment of the tap.
                viewMoreListener.onViewMoreClick(currentTab);
            }
        } else if (view == lectureTab) {
            selectTab(0);
        } else if (view == degreeTab) {
            selectTab(1);
        } else {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(currentTab, (Item) view.getTag());
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the current tab index, not the row's index in the list.
         */
        void onItemClick(int position, Item item);
    }

    public interface OnViewMoreClickListener {
        void onViewMoreClick(int position);
    }

    public interface OnSwitchTabListener {
        void onSwitchTab(int position);
    }

}
