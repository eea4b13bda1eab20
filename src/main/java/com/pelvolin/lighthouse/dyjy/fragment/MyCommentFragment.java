/*
 * Shows one tab of the user's own comments, filtered by a review status derived from the tab label
 * passed in at creation. Pull-to-refresh goes back to page 1 and replaces the list; load-more
 * bumps pageNum and appends. Each load posts the page, column id, status and user name, and
 * showComments puts the reply into an adapter it creates on first use. Loading starts when the
 * view is built while the page is visible, or later when setUserVisibleHint reports the page
 * becoming visible.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.dyjy.adapter.MyCommentAdapter;
import com.pelvolin.lighthouse.dyjy.http.entity.MyCommentReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 我的评论
 */
public class MyCommentFragment extends ZClickFragment {
    private static final String TAG    = MyCommentFragment.class.getName();

    
    private String            pid        = "";
    private String            status     = "";
    private String            columnId   = "";
    private int               pageNum    = 1;
    private ZRecyclerView recyclerView;
    private MyCommentAdapter adapter;
    private Bundle             arguments;
    
    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_my_comment;
    }

    /**
     * The label is what createView maps to a status: 审核中 "0", 已发布 "1", 未通过 "2", and 全部 an empty
     * status; any other label also leaves status empty.
     */
    public static MyCommentFragment newInstance(String pid) {
        MyCommentFragment myCommentFragment = new MyCommentFragment();
        Bundle            bundle    = new Bundle();
        bundle.putString("pid", pid);
        myCommentFragment.setArguments(bundle);
        return myCommentFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // recyclerView is null until createView runs, so a visibility change before that loads
        // nothing here; initRecyclerView checks the hint itself instead.
        if (isVisibleToUser && recyclerView != null) {
            recyclerView.refreshWithPull();
        }
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.recyclerview);
        arguments = getArguments();
        if (!arguments.getString("pid").isEmpty()) {
            pid = arguments.getString("pid");
        }

        if (pid.equals("全部")) {
            status = "";
        } else if (pid.equals("审核中")) {
            status = "0";
        } else if (pid.equals("已发布")) {
            status = "1";
        } else if (pid.equals("未通过")) {
            status = "2";
        }

        initRecyclerView();

        super.createView(savedInstanceState);
    }

    private void initRecyclerView() {
        recyclerView.setIsProceeConflict(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again at page 1 and turns load-more back on, because reaching the
                // last page earlier may have switched it off.
                pageNum = 1;
                recyclerView.setNoMore(false);
                recyclerView.setLoadMoreEnabled(true);
                loadComments(0);
            }

            @Override
            public void onLoadMore() {
                // pageNum advances before the request, so the request asks for the next page, e.g.
                // 1 becomes 2.
                pageNum += 1;
                loadComments(1);
            }
        });
        // A page that is not showing loads when it is shown (setUserVisibleHint).
        if (getUserVisibleHint()) {
            recyclerView.refreshWithPull();
        }
    }

    public void loadComments(final int pageType) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("columnId", columnId);
        params.put("status", status);
        params.put("userId", UserSession.getUsername());

        HttpRequestUtils.post("http://course.example/zaozhuang-xczx/comment/myCommentList", params, new ResultCallback(MyCommentReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (MyCommentReply) reply);
            }

            public void handleReply(Response response, MyCommentReply entityResult) {
                // An empty list and a missing list are both passed on as null, so showComments
                // gets a single form for a reply with no rows.
                if (entityResult.data.dataList != null && entityResult.data.dataList.size() > 0) {
                    showComments(pageType == 0, entityResult.data.dataList);
                } else {
                    showComments(pageType == 0, null);
                }
                // Paging stops when the page just loaded reaches the total: with totalPages "3",
                // loading page 3 turns load-more off. A missing total also stops it.
                if (entityResult.data.totalPages == null || pageNum >= Integer.parseInt(entityResult.data.totalPages)) {
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onError(int httpCode, String error) {
                super.onError(httpCode, error);
                // On failure a refresh passes null as the new data, the same path an empty reply
                // takes.
                showComments(pageType == 0, null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator once the request has finished.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * The adapter is created and attached on the first reply, so the list has no adapter until a
     * load completes.
     */
    public synchronized void showComments(boolean refresh, List<MyCommentReply.DataListBean> dataList) {
        if (adapter == null) {
            adapter = new MyCommentAdapter();
            recyclerView.setAdapter(adapter);
        }

        if (refresh) {
            adapter.setDatas(dataList);
        } else {
            adapter.addDatas(dataList);
        }
    }

    /**
     * Only the next loadComments uses it; call refresh afterwards to reload with the new column.
     */
    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    /**
     * Does nothing until createView has set up the list.
     */
    public void refresh() {
        if (recyclerView != null) {
            recyclerView.refreshWithPull();
        }
    }
}
