/*
 * Lists study-hour rankings for one year, loaded page by page. The pull listener drives loading: a
 * refresh resets to page 1 and replaces the list, a load-more appends, and inflateWithToolbar
 * advances pageIndex after each full page. The toolbar's right text shows the chosen year;
 * pressing it opens a popup of years from 2017 to the current year, and picking one stores the
 * year, updates the text and refreshes the list.
 */
package com.pelvolin.lighthouse.dyjy.activity;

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

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DataRecyclerAdapter;
import com.pelvolin.lighthouse.dyjy.adapter.TimeRankAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.entity.ExamCounter;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class DYJYTimeRankActivity extends ToolbarActivity implements DataRecyclerAdapter.ItemClickListener {

    /**
     * Slot in requestHandles for the ranking request, cancelled in onDestroy.
     */
    private static final int TASK_RANK = 0;
    private String[] requestHandles = new String[1];
    private ZRecyclerView recyclerView;
    private TimeRankAdapter rankAdapter;
    /**
     * Year sent with each page request; starts as the current year.
     */
    private int year;
    private RecyclerView popupList;
    private PopupWindow yearPopup;
    private DataRecyclerAdapter yearAdapter;
    private FrameLayout maskLayout;
    /**
     * Next page to request, counted from 1; reset to 1 on refresh.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_courserank);
        setToolbarTitle("学时排行");
        year = DateUtil.currentYear();
        setRightText(year+"年");
        bindZClickMethods();
    }

    @Override
    public void onStop() {
        super.onStop();
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void bindZClickMethods() {
        maskLayout = (FrameLayout) getView(R.id.fl_bg);

        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Clearing the no-more flag lets load-more work again after an earlier last page.
                recyclerView.setNoMore(false);
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {
                inflateWithToolbar(1);
            }
        });
        // Runs after the listener is attached, starting the screen's first refresh.
        recyclerView.refreshWithPull();
    }


    public void readActivityParams() {
        View popView    = activity.getLayoutInflater().inflate(R.layout.pop_archives_time, null);
        yearPopup = new PopupWindow(popView
                , DensityUtils.dp2px(activity,100), ViewGroup.LayoutParams.WRAP_CONTENT);
        yearPopup.setFocusable(true);
        yearPopup.setBackgroundDrawable(new BitmapDrawable());
        yearPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupList = (RecyclerView) popView.findViewById(R.id.recyclerview);
        popupList.setLayoutManager(new LinearLayoutManager(activity));

        // Years run from 2017 to the current year inclusive: in 2020 len is 3 and the list holds
        // 2017, 2018, 2019 and 2020; in 2017 or earlier it stays empty.
        ArrayList<ExamCounter> years = new ArrayList<>();
        int curYear = DateUtil.currentYear();
        if(curYear>2017){
            int len = curYear-2017;
            for (int i = 0; i <=len; i++) {
                ExamCounter historyYear = new ExamCounter();
                // The year is carried in ExamCounter's count field.
                historyYear.count = 2017+i;
                years.add(historyYear);
            }
        }

        yearAdapter = new DataRecyclerAdapter(years, this);
        popupList.setAdapter(yearAdapter);

        // The mask appears with the popup and is hidden by the dismiss listener.
        maskLayout.setVisibility(View.VISIBLE);
        TextView anchor = getRightButton();
        yearPopup.showAsDropDown(anchor, 0, 0);
        yearPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskLayout.setVisibility(View.GONE);
            }
        });
    }

    public void inflateWithToolbar(final int loadType) {
        // pageIndex is read when the request is built, so each load asks for the page the last
        // success left it at.
        requestHandles[TASK_RANK] = DyjyRequests.loadTimeRank(pageIndex, year, new ResultCallback(TimeRankReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (TimeRankReply) reply);
            }

            public void handleReply(Response response, TimeRankReply reply) {
                // loadType 0 replaces the list and 1 appends to it.
                showRanks(reply.data, loadType == 0);
                // A page of fewer than 20 items means the end was reached. An empty adapter
                // still advances the page.
                if((reply.data == null || reply.data.size() < 20) && rankAdapter.getItemCount() != 0){
                    recyclerView.setNoMore(true);
                }else {
                    // For example, page 1 returning 20 items moves pageIndex to 2; page 2
                    // returning 7 items while the list is non-empty marks no more and leaves
                    // pageIndex at 2.
                    pageIndex++;
                }
            }

            @Override
            public void onError(int error_num, String msg) {
                super.onError(error_num, msg);
                // Errors pass null with the same replace or append choice, and pageIndex is not
                // advanced, so the next load asks for the same page again.
                showRanks(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showRanks(List<TimeRankReply.DataBean> spotInfos, boolean isRefresh) {
        // The adapter is created on the first result and kept for later pages.
        if (rankAdapter == null) {
            rankAdapter = new TimeRankAdapter();
            recyclerView.setAdapter(rankAdapter);
        }
        if (isRefresh) {
            rankAdapter.setData(spotInfos);
        } else {
            rankAdapter.addData(spotInfos);
        }
    }

    @Override
    public void onItemClick(int years) {
        // A new year restarts the list through refreshWithPull, and the popup is closed.
        year = years;
        setRightText(year+"年");
        recyclerView.refreshWithPull();
        yearPopup.dismiss();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        readActivityParams();
    }
}
