/*
 * Shows a paged list of the user's courses, filtered by the study status passed in the intent and
 * by a year chosen from a popup under the right toolbar button. onCreate sets the title and the
 * starting year, then bindZClickMethods sets up the list and starts a refresh. Each refresh or
 * load-more goes through inflateWithToolbar, whose callback hands the records to showList and then
 * either marks the list finished or moves to the next page. Picking a year in the popup stores it,
 * updates the toolbar text and refreshes the list, which starts again at page 1.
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

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;
import com.pelvolin.lighthouse.tadyjy.adapter.CourseFilterAdapter;
import com.pelvolin.lighthouse.tadyjy.adapter.DataListAdapter;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.RecordListReply;
import com.pelvolin.lighthouse.tadyjy.entity.TAExamCount;
import com.pelvolin.lighthouse.tadyjy.util.CourseVideoOpener;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 档案资料
 */
public class TADYJYArchivesResourcesActivity extends ToolbarActivity implements DataListAdapter.DataItemClickListener {
    /**
     * Pull-to-refresh list, found in bindZClickMethods; onStop and every request callback use it,
     * so it must be bound before any of them run.
     */
    private ZRecyclerView listView;

    /**
     * Created lazily by the first showList call; onSuccess reads its count only after calling
     * showList, so it is never null there.
     */
    private CourseFilterAdapter archiveAdapter;

    /**
     * Intent extra: "0" picks the in-progress title, any other non-null value the finished title,
     * and null leaves the title unset; it is also sent with each request and given to the adapter.
     */
    private String studyStatus;
    /**
     * Year filter sent with each request; starts at the current year and is replaced by
     * onItemClick.
     */
    private int year;
    private DataListAdapter yearAdapter;
    private RecyclerView yearListView;
    private PopupWindow timePopup;
    private FrameLayout bgLayout;

    /**
     * Next page to request: reset to 1 on refresh and advanced only after a successful page that
     * has not yet reached the server's total.
     */
    private int page = 1;
    /**
     * Single slot holding the latest request's handle so onDestroy can cancel it; each new request
     * overwrites the previous handle.
     */
    private String[] requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_archives_resources);

        studyStatus = getIntent().getStringExtra("studyStatus");
        if (studyStatus != null) {
            if ("0".equals(studyStatus)) {
                setToolbarTitle("学习中的课程");
            } else {
                setToolbarTitle("已完成的课程");
            }
        }
        // The toolbar shows the year as it is used in requests, for example 2021 becomes "2021年".
        year = DateUtil.currentYear();
        setRightText(year + "年");

        // Must run after studyStatus and year are set, because the refresh it starts sends both.
        bindZClickMethods();
    }

    @Override
    public void onStop() {
        listView.setPullLoadMoreCompleted();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requests);
        super.onDestroy();
    }

    private void bindZClickMethods() {
        bgLayout = findView(R.id.fl_bg);
        listView = findView(R.id.pullLoadMoreRecyclerView);
        listView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));//设置空布局
        listView.setIsProceeConflict(true);//防滑动冲突
        listView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {    //refresh
                // Resetting the page and clearing the no-more flag before requesting makes mode 0
                // replace the list with the first page.
                page = 1;
                listView.setNoMore(false);
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {   //load more
                // Load-more reuses page as it stands, since the previous successful page already
                // advanced it.
                inflateWithToolbar(1);
            }
        });
        // A tap on a record opens its course video, passing the record id as a string.
        listView.a(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<RecordListReply.RecordItem>() {
            @Override
            public void onItemClick(View itemView, int position, RecordListReply.RecordItem item) {
                CourseVideoOpener.openCourseVideo(activity, "视频详情", String.valueOf(item.id));
            }
        });
        // Requests the first page through the same refresh path a user pull takes.
        listView.refreshWithPull();

    }

    /**
     * Builds and shows the year picker, 100dp wide, each time the right button is pressed, with a
     * new popup and adapter each time. Years run from 2017 up to the current year, held in the
     * entries' count field: for 2020, count is 3 and the loop adds 2017, 2018, 2019 and 2020. If
     * the current year is 2017 or earlier the list is empty. This activity is the adapter's click
     * listener, so a choice arrives in onItemClick.
     */
    public void readActivityParams() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.pop_archives_time, null);
        timePopup = new PopupWindow(contentView, DensityUtils.dp2px(activity, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        timePopup.setFocusable(true);
        // A background drawable lets touches outside the popup dismiss it on older platform
        // versions.
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        timePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        yearListView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        yearListView.setLayoutManager(new LinearLayoutManager(activity));

        ArrayList<TAExamCount> list = new ArrayList<>();
        int yearNow = DateUtil.currentYear();
        if (yearNow > 2017) {
            int count = yearNow - 2017;
            for (int i = 0; i <= count; i++) {
                TAExamCount entity = new TAExamCount();
                entity.count = i + 2017;
                list.add(entity);
            }
        }
        yearAdapter = new DataListAdapter(list, this);
        yearListView.setAdapter(yearAdapter);

        // The overlay is shown while the popup is open and hidden again by the dismiss listener.
        bgLayout.setVisibility(View.VISIBLE);
        TextView rightButton = getRightButton();
        timePopup.showAsDropDown(rightButton, 0, 0);
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * mode 0:refresh   1:loadmore
     */

    public void inflateWithToolbar(final int mode) {
        // Mode 0 replaces the list, mode 1 appends; pages hold 20 records.
        requests[0] = RequestBuilder.getMyCourses(page, 20, LoginSession.getUserId(), studyStatus, year, new ResultCallback(RecordListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                RecordListReply reply = (RecordListReply) r;
                showList(reply.records, mode == 0);
                // The list ends once the adapter holds at least the reported total and is not
                // empty. With 45 records, page 1 leaves 20 and page becomes 2, and page 3 brings
                // the total to 45, which sets no-more. An empty result does not set no-more.
                if (archiveAdapter.getCount() >= reply.count && archiveAdapter.getCount() != 0) {
                    listView.setNoMore(true);
                } else {
                    page++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // An error code of 204 skips the base error handling; every error still goes
                // through showList with null, so a failed refresh passes null to setItems.
                if (code != 204) {
                    super.onError(code, msg);
                }
                showList(null, mode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load indicator after both success and error.
                listView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Creates and attaches the adapter on first use, then replaces the items on refresh or appends
     * them on load-more.
     */
    public void showList(List<RecordListReply.RecordItem> items, boolean isRefresh) {
        if (archiveAdapter == null) {
            archiveAdapter = new CourseFilterAdapter(true, studyStatus);
            listView.setAdapter(archiveAdapter);
        }
        if (isRefresh) {
            archiveAdapter.setItems(items);
        } else {
            archiveAdapter.addItems(items);
        }
    }

    @Override
    public void onItemClick(int year) {
        // The new year takes effect through the refresh below, which starts again from page 1.
        this.year = year;
        setRightText(this.year + "年");
        listView.refreshWithPull();
        // Dismissing also hides the overlay through the listener set when the popup was shown.
        timePopup.dismiss();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        readActivityParams();
    }
}
