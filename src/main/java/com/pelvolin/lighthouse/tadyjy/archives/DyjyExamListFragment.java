/*
 * Shows a paged exam list in a ZRecyclerView, fetched by RequestBuilder.getExamList with the
 * current pageIndex and the userFlag argument. A pull-to-refresh resets pageIndex to 1 and
 * replaces the adapter data, while load-more appends to it. After each successful reply, pageIndex
 * either advances or the list is marked as having no more data. userFlag "0" hides the toolbar and
 * starts the first load when the view is created; any other flag keeps the toolbar and waits for
 * lazyLoad. Tapping an exam opens its detail screen only inside its date window, and coming back
 * from that screen can reload the list.
 */
package com.pelvolin.lighthouse.tadyjy.archives;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.tadyjy.adapter.ExamAdapter;
import com.pelvolin.lighthouse.tadyjy.activity.TADYJYExamDetailActivity;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.LessonListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class DyjyExamListFragment extends ZClickFragment implements View.OnClickListener {
    private ZRecyclerView       recyclerView;
    private TextView            btnBack;
    private ExamAdapter         adapter;
    private String              userFlag;
    /**
     * Slot 0 holds the handle of the latest list request so onDestroy can cancel it. Each loadPage
     * call overwrites the slot.
     */
    private String[]            requestHandles = new String[1];
    /**
     * The next page number to request, counted from 1. Refresh resets it, and each reply that does
     * not complete the list advances it.
     */
    private int                 pageIndex = 1;

    public static DyjyExamListFragment newInstance(String userFlag) {
        Bundle args = new Bundle();
        args.putString("userFlag", userFlag);
        DyjyExamListFragment fragment = new DyjyExamListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userFlag is read in onCreate so that initToolbar and createView can already check it.
        userFlag = getArguments().getString("userFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running pull or load-more indicator when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_exam;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        initToolbar();
        btnBack = getView(R.id.toolbar_btn_left);
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        btnBack.setOnClickListener(this);

        recyclerView.setIsProceeConflict(true);
        recyclerView.setEmptyLayout(mActivity, R.layout.view_pullrecycler_empty);
        recyclerView.setIsShowNoMore(false);
        // onRefresh passes 0 to loadPage and onLoadMore passes 1. That value only chooses between
        // replacing and appending, because the server page always comes from pageIndex.
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Clears the no-more state so load-more works again after a refresh.
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });
        // With flag "0" the first load starts here, and lazyLoad skips that flag. Any other flag
        // loads from lazyLoad instead, so the two paths never both fire for one flag.
        if("0".equals(userFlag)) {
            recyclerView.refreshWithPull();
        }
        super.createView(savedInstanceState);
    }

    /**
     * Flag "0" hides the toolbar. Otherwise the toolbar is pushed below the status bar by adding
     * the bar height to its top padding and its height.
     */
    private void initToolbar() {
        RelativeLayout toolbar = getView(R.id.rl_toolbar);
        if("0".equals(userFlag)){
            toolbar.setVisibility(View.GONE);
        }else{
            int statusbarHeight = ScreenUtil.getStatusBarHeight(mActivity);
            toolbar.setPadding(0, statusbarHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            layoutParams.height = layoutParams.height + statusbarHeight;
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        if(!"0".equals(userFlag)) {
            recyclerView.refreshWithPull();
        }
    }

    public void loadPage(final int page) {
        requestHandles[0] = RequestBuilder.getExamList(pageIndex, userFlag, new ResultCallback(LessonListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply result) {
                handleReply(response, (LessonListReply) result);
            }

            public void handleReply(Response response, LessonListReply result) {
                showExams(result.lessons, page == 0);
                // Paging stops once the adapter holds at least result.count items and is not
                // empty. With count 25, showing 25 items sets no-more, while showing 20 moves
                // pageIndex to the next page. With count 0 and no items the second test fails, so
                // pageIndex still advances.
                if (adapter.getItemCount() >= result.count && adapter.getItemCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Error code 204 skips the base error handling. Every error still calls showExams
                // with null, so the adapter and its click listener get created even when the first
                // request fails.
                if (errCode != 204) {
                    super.onError(errCode, errMsg);
                }
                showExams(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator once the request finishes.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * On the first call, creates the adapter and attaches the item-click listener. After that it
     * replaces the data when refresh is true and appends it otherwise.
     */
    public void showExams(List<LessonListReply.LessonItem> datas, boolean refresh) {
        if (adapter == null) {
            adapter = new ExamAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<LessonListReply.LessonItem>() {

                @Override
                public void onItemClick(View view, int position, LessonListReply.LessonItem item) {
                    onExamSelected(item);
                }
            });
        }

        if (refresh) {
            adapter.setData(datas);
        } else {
            adapter.addData(datas);
        }
    }

    /**
     * lessonCode "2" always gives type 2. Otherwise DateUtil.setTimeOfDay sets startTime to
     * 0:00:00 and endTime to 23:59:59, giving type 1 inside that window, 3 at or after its end and
     * 0 before it. For an exam running from the 3rd to the 5th, a tap on the 4th is type 1. Only
     * type 1 opens the detail screen, so taps on any other item do nothing.
     */
    private void onExamSelected(LessonListReply.LessonItem item) {
        long nowTime = System.currentTimeMillis();
        long startTime = DateUtil.setTimeOfDay(item.startTime, 0, 0, 0).getTimeInMillis();
        long endTime = DateUtil.setTimeOfDay(item.endTime, 23, 59, 59).getTimeInMillis();

        int type = 0; // not start yet
        if("2".equals(item.lessonCode)){
            type = 2;
        }else {
            if (nowTime >= startTime && nowTime < endTime) {
                type = 1; // start
            } else if (nowTime >= endTime) {
                type = 3; // finished
            }
        }

        if (type == 1) {
            openExamDetail(item, type);
        }
    }

    /**
     * Sends the item id, the computed type as stateFlag and item.level as versionUnifiedUserRel to
     * the detail activity. On return, the list refreshes when the result is RESULT_OK, and for
     * lessonCode "0" it refreshes whatever the result.
     */
    public void openExamDetail(final LessonListReply.LessonItem item, int type) {
        Intent intent = new Intent(mActivity, TADYJYExamDetailActivity.class);
        intent.putExtra("id", item.id);
        intent.putExtra("stateFlag", type);
        intent.putExtra("versionUnifiedUserRel", item.level);
        startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK || "0".equals(item.lessonCode))
                    recyclerView.refreshWithPull();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                // Unlike the class list screen, the back button here finishes the whole activity.
                mActivity.finish();
                break;
        }
    }
}
