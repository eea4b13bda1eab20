/*
 * Shows a paged list of study books fetched with getStudyBookList; tapping a row opens the book
 * detail screen with its bookId and createTime. Pull-to-refresh resets pageNum to 1 and loads with
 * type 0, while load-more requests the current pageNum with type 1. pageNum advances only inside
 * onSuccess, and only while the server total has not been reached. showItems creates the adapter
 * on the first reply and either replaces or appends the rows.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgStudyBookDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.StudyBookListAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyBookListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 支部学习视频
 */
public class OrgStudyVideoFragment extends ZClickFragment {
    private ZRecyclerView               recyclerView;
    private StudyBookListAdapter        adapter;
    private ArrayList<StudyMaterialListReply.DataBean>   dataList     = new ArrayList<>();
    /**
     * Next page to request; it is 1 after a refresh and moves forward only after a successful page
     * that leaves rows still unloaded.
     */
    private int                         pageNum = 1;
    //请求
    private String[] requestTasks       = new String[1];

    public static OrgStudyVideoFragment newInstance(String vid) {
        Bundle bundle = new Bundle();
        OrgStudyVideoFragment page = new OrgStudyVideoFragment();
        page.setArguments(bundle);
        return page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any running refresh or load-more indicator when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTasks);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                // The current pageNum is sent unchanged, because onSuccess already moved it
                // forward after the previous page.
                loadPage(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // refreshWithPull triggers onRefresh, which resets the page and calls loadPage(0).
        recyclerView.refreshWithPull();
    }

    /**
     * 获取数据
     *
     * @param type 0 代表下拉刷新  1 代表上拉加载
     */
    public void loadPage(final int type) {
        requestTasks[0] = EBranchApi.getStudyBookList(pageNum, new ResultCallback<StudyBookListReply>(StudyBookListReply.class) {
            @Override
            public void onSuccess(Response response, StudyBookListReply reply) {
                showItems(reply.data, type == 0);

                // With count 12 and page 1 bringing 10 rows, 10 < 12 moves pageNum to 2; page 2
                // brings 2 more, and 12 >= 12 ends load-more.
                if (adapter.getDataCount() >= reply.count) {
                    recyclerView.setNoMore(true);
                } else {
                    pageNum++;
                }
            }

            @Override
            public void onError(int e, String msg) {
                super.onError(e, msg);
                // pageNum is left unchanged on error, so the next load-more asks for the same page
                // again.
                showItems(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the indicator always stops.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 展示数据
     *
     * @param addAtTop 是否为下拉刷新
     */
    public void showItems(List<StudyBookListReply.DataBean> items, boolean addAtTop) {
        // Built on the first reply, so getDataCount in onSuccess reads an adapter that exists.
        if (adapter == null) {
            adapter = new StudyBookListAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<StudyBookListReply.DataBean>() {
                @Override
                public void onItemClick(View v, int position, StudyBookListReply.DataBean data) {
                    Intent intent = new Intent(mActivity, NewEBranchOrgStudyBookDetailActivity.class);
                    // The detail screen receives the book id and its creation time as extras.
                    intent.putExtra("bookId", data.bookId);
                    intent.putExtra("createTime", data.createTime);
                    mActivity.startActivity(intent);
                }
            });
        }

        // A refresh replaces the rows; a load-more appends to them.
        if (addAtTop) {
            adapter.setDatas(items);
        } else {
            adapter.addDatas(items);
        }
    }

    public void refresh() {
        // Needs createView to have run first, because that is where recyclerView is assigned.
        recyclerView.refreshWithPull();
    }
}
