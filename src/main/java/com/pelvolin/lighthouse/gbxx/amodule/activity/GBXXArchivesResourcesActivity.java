/*
 * Shows a paged list of the current username's courses, filtered by the "studyStatus" intent
 * extra; "0" titles the page as in-progress courses and any other non-null value as completed
 * ones. readActivityParams wires the ZRecyclerView and starts a pull refresh. onRefresh and
 * onLoadMore both go through inflateWithToolbar, which requests 20 items for the current pageIndex
 * and hands the reply to showData. showData creates the CourseListAdapter on first use and then
 * either replaces or appends rows. pageIndex is shared between these paths: a refresh resets it to
 * 1, and each successful page that leaves items outstanding advances it.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.CourseListAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.pelvolin.lighthouse.gbxx.navigation.CoursePlayHelper;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

public class GBXXArchivesResourcesActivity extends ToolbarActivity {
    private ZRecyclerView recyclerView;
    /**
     * Next page to request, starting at 1; only onRefresh resets it, and only a successful page
     * that does not complete the list advances it.
     */
    private int pageIndex = 1;

    private CourseListAdapter adapter;
    /**
     * Single slot for the latest request handle, overwritten by each load, so onDestroy cancels
     * only the most recent request.
     */
    private String[] requestHandles = new String[1];

    private String studyStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_archives_resources);
        // A missing extra keeps the default toolbar title and passes null as the status filter to
        // both the request and the adapter.
        studyStatus = getIntent().getStringExtra("studyStatus");
        if (studyStatus != null) {
            if ("0".equals(studyStatus)) {//0：学习中 1：已完成
                setToolbarTitle("学习中的课程");
            } else {
                setToolbarTitle("已完成的课程");
            }
        }
        readActivityParams();
    }

    @Override
    public void onStop() {
        // Stops any pull or load-more indicator still running when the screen is left.
        recyclerView.setPullLoadMoreCompleted();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void readActivityParams() {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setIsProceeConflict(true);//是否消除recyclerView和popupwindow的冲突
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and re-enables load-more, which an earlier last
                // page may have switched off.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {
                inflateWithToolbar(1);
            }
        });
        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<PersonalArchivesListReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, PersonalArchivesListReply.DataBean bean) {
                //打开课程
                CoursePlayHelper.openCourse(activity, "视频详情", String.valueOf(bean.courseId));
            }
        });
        // Starts the first refresh, which loads page 1 through onRefresh().
        recyclerView.refreshWithPull();
    }

    /**
     * 分页获取数据
     */
    public void inflateWithToolbar(final int loadMode) {
        // loadMode 0 means refresh and replaces the rows; 1 means load-more and appends them.
        requestHandles[0] = GbxxApi.requestPersonalArchives(pageIndex, 20, UserSession.getUsername(), studyStatus, new ResultCallback<PersonalArchivesListReply>(PersonalArchivesListReply.class) {
            @Override
            public void onSuccess(Response response, PersonalArchivesListReply reply) {
                showData(reply.data, loadMode == 0);
                // With 20 per page and count 45: page 1 leaves 20 rows and pageIndex becomes 2,
                // page 2 leaves 40 and pageIndex becomes 3, and page 3 leaves 45 ≥ 45, so
                // load-more is switched off. An empty adapter never switches it off here.
                if (adapter.getDataCount() >= reply.count
                        && adapter.getDataCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String strInfo) {
                // Code 204 skips the base error handling. showData still runs so the adapter
                // exists, and a failed refresh hands null to setDatas.
                if (code != 204) {
                    super.onError(code, strInfo);
                }
                showData(null, loadMode == 0);
            }

            @Override
            public void onFinished() {
                // Ends the pull and load-more indicators on either outcome of the request.
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 展示或显示数据
     *
     * @param isPull   pull or more
     */
    public void showData(List<PersonalArchivesListReply.DataBean> dataList, boolean isPull) {
        // The adapter is created on the first response, so adapter.getDataCount() in the callback runs
        // only after showData has made it.
        if (adapter == null) {
            adapter = new CourseListAdapter(true, studyStatus);
            recyclerView.setAdapter(adapter);
        }
        // isPull is true only for loadMode 0.
        if (isPull) {
            adapter.setDatas(dataList);
        } else {
            adapter.addDatas(dataList);
        }
    }


}
