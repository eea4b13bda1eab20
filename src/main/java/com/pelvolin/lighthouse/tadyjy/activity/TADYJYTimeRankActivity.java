/*
 * Shows a paged ranking of study hours for one selected year. Pull-to-refresh resets to page 1 and
 * replaces the list, and load-more appends the next page; a short page ends paging. The toolbar's
 * right button opens a popup listing the years from 2017 to the current year. Picking a year
 * changes selectedYear, relabels the button, refreshes the ranking and closes the popup.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.tadyjy.adapter.DataListAdapter;
import com.pelvolin.lighthouse.tadyjy.adapter.TimeRankAdapter;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity.TAExamCount;
import com.pelvolin.lighthouse.tadyjy.entity2.OptionListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 时间维度排行
 */
public class TADYJYTimeRankActivity extends ToolbarActivity implements DataListAdapter.DataItemClickListener {
    private ZRecyclerView recyclerView;
    /**
     * Next page to request: reset to 1 on refresh and increased only after a full page arrives.
     */
    private int           pageIndex   = 1;              //当前请求在第几页

    /**
     * Each new request overwrites the single slot, so onDestroy cancels only the latest request.
     */
    private String[] requestTags = new String[1];


    private TimeRankAdapter rankAdapter;

    /**
     * Starts at the current year; changed only through the year popup.
     */
    private int           selectedYear;

    /**
     * Dimming layer made visible while the year popup is open and hidden again by the popup's
     * dismiss listener.
     */
    private FrameLayout    backgroundLayer;
    private RecyclerView   popupList;
    private DataListAdapter yearAdapter;
    private PopupWindow    yearPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_courserank);
        setToolbarTitle("学时排行");

        selectedYear = DateUtil.currentYear();
        setRightText(selectedYear + "年");

        bindZClickMethods();
    }

    @Override
    public void onStop() {
        super.onStop();
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTags);
        super.onDestroy();
    }


    private void bindZClickMethods() {
        backgroundLayer = (FrameLayout) findView(R.id.fl_bg);
        recyclerView = (ZRecyclerView) findView(R.id.pullLoadMoreRecyclerView);

        //设置空提示视图
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));

        //滑动事件是否会消耗
        recyclerView.setIsProceeConflict(true);

        // Refresh passes flag 0 and clears the no-more state so paging can restart from page 1.
        // Load-more passes flag 1 and requests the page pageIndex already points to. The
        // refreshWithPull call below is expected to trigger the first load through onRefresh.
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                recyclerView.setNoMore(false);
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {
                inflateWithToolbar(1);
            }
        });

        //①触发刷新
        recyclerView.refreshWithPull();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        readActivityParams();
    }

    public void readActivityParams() {
        // A new popup and year list are built on every button click.
        View view = activity.getLayoutInflater().inflate(R.layout.pop_archives_time, null);
        yearPopup = new PopupWindow(view, DensityUtils.dp2px(activity, 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with focusable lets the popup close on an outside touch
        // or the back key, which fires the dismiss listener.
        yearPopup.setFocusable(true);
        yearPopup.setBackgroundDrawable(new BitmapDrawable());
        yearPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupList = (RecyclerView) view.findViewById(R.id.recyclerview);
        popupList.setLayoutManager(new LinearLayoutManager(activity));

        ArrayList<TAExamCount> years = new ArrayList<>();

        int currentYear = DateUtil.currentYear();

        // Lists the years from 2017 up to the current year, in ascending order. For example, three
        // years after 2017 gives toOne 3 and four entries. Before 2017, or in 2017 itself, the
        // list stays empty.
        if (currentYear > 2017) {
            int toOne = currentYear - 2017;

            for (int i = 0; i <= toOne; i++) {
                TAExamCount year = new TAExamCount();
                // The year number is stored in the count field, and DataListAdapter is built with
                // this list.
                year.count = i + 2017;

                years.add(year);
            }
        }

        yearAdapter = new DataListAdapter(years, this);
        popupList.setAdapter(yearAdapter);

        backgroundLayer.setVisibility(View.VISIBLE);
        TextView anchor = getRightButton();
        yearPopup.showAsDropDown(anchor, 0, 0);
        yearPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundLayer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 请求学时排行列表
     *
     * @param flagUpdate 0刷新 1追加
     */
    public void inflateWithToolbar(final int flagUpdate) {
        requestTags[0] = RequestBuilder.getTimeRankPage(pageIndex, selectedYear, new ResultCallback<OptionListReply>(OptionListReply.class) {

            @Override
            public void onSuccess(Response call, OptionListReply response) {
                // Flag 0 replaces the list, flag 1 appends to it.
                updateRankList(response.options, flagUpdate == 0);

                // A page shorter than 20 items is the last one.
                if (response.options == null || response.options.size() < 20) {
                    //没有更多数据了
                    recyclerView.setNoMore(true);
                } else {
                    //设置下次需要请求的页面
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

                //请求失败，也要显示错误页面
                updateRankList(null, flagUpdate == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 更新学时排行列表
     *
     * @param options 最新学时排行
     * @param clear   是否要先清空列表
     */
    public void updateRankList(List<OptionListReply.Option> options, boolean clear) {

        // The adapter is created on the first result and then reused.
        if (rankAdapter == null) {

            rankAdapter = new TimeRankAdapter();

            recyclerView.setAdapter(rankAdapter);
        }

        if (clear) {
            rankAdapter.setItems(options);
        } else {
            rankAdapter.appendItems(options);
        }

    }


    /*************************** 年份选择 *******************************/

    @Override
    public void onItemClick(int years) {
        // Refreshing afterwards resets pageIndex to 1, so the new year's ranking starts from its
        // first page.
        selectedYear = years;
        setRightText(selectedYear + "年");
        recyclerView.refreshWithPull();

        yearPopup.dismiss();
    }

}
