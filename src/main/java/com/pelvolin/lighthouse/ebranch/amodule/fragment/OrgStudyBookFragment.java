/*
 * Shows a paged, pull-to-refresh list of books from BranchApi.fetchStudyBookList, and opening an
 * entry starts OrgStudyBookDetailActivity. createView configures the list and wires refresh and
 * load-more to loadBooks, and lazyLoad triggers the first refresh. loadBooks sends pageIndex and
 * passes the result to showBooks, which creates the adapter once, replacing rows on a refresh and
 * appending on load-more. refresh() lets the parent OrgStudyMainFragment start a new pull refresh.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgStudyBookDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.StudyBookListAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.StudyBookListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 好书荐读 列表页
 */
public class OrgStudyBookFragment extends ZClickFragment {

    private ZRecyclerView recyclerView;
    /**
     * 1-based page number; reset by onRefresh and advanced only while more items remain on the
     * server.
     */
    private int pageIndex = 1;
    private ArrayList<StudyMaterialListReply.DataBean> dataList = new ArrayList<>();
    private StudyBookListAdapter adapter;
    /**
     * Holds the latest list request so onDestroy can cancel it.
     */
    private String[] requestHandles = new String[1];

    public static OrgStudyBookFragment newInstance(String type) {
        Bundle args = new Bundle();
        OrgStudyBookFragment fragment = new OrgStudyBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more still in progress when the fragment stops; assumes createView
        // has assigned recyclerView.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setIsProceeConflict(true);//处理滑动冲突
        // The empty view is shown when the list has no rows, for example after a failed first
        // load.
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Paging restarts at page 1 and the no-more flag is cleared before loadBooks(0)
                // replaces the list.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadBooks(0);
            }

            @Override
            public void onLoadMore() {
                loadBooks(1);
            }

        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        recyclerView.refreshWithPull();
    }

    public void loadBooks(final int pullMode) {
        // Each call overwrites the stored handle, so only the newest request is cancelled on
        // destroy.
        requestHandles[0] = BranchApi.fetchStudyBookList(pageIndex, new ResultCallback(StudyBookListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply b) {
                handleSuccess(response, (StudyBookListReply) b);
            }

            public void handleSuccess(Response response, StudyBookListReply b) {
                showBooks(b.data, pullMode == 0);
                // When the adapter's count reaches the reply's total count, loading more is
                // switched off; otherwise the next load-more fetches the following page.
                if (adapter.getDataCount() >= b.count) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Passes null rows through showBooks and leaves pageIndex unchanged, so the same
                // page is requested next time.
                showBooks(null, pullMode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, ending the refresh or load-more indicator.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showBooks(List<StudyBookListReply.DataBean> data, boolean setData) {
        if (adapter == null) {
            adapter = new StudyBookListAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<StudyBookListReply.DataBean>() {
                @Override
                public void onItemClick(View v, int pos, StudyBookListReply.DataBean data) {
                    // The detail screen receives both the bookId and the createTime of the tapped
                    // entry as extras.
                    Intent intent = new Intent(mActivity, OrgStudyBookDetailActivity.class);
                    intent.putExtra("bookId", data.bookId);
                    intent.putExtra("createTime", data.createTime);
                    mActivity.startActivity(intent);
                }
            });
        }
        if (setData) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }
    }

    /**
     * Called from outside, for example by OrgStudyMainFragment; it needs createView to have run,
     * since recyclerView is assigned there.
     */
    public void refresh() {
        recyclerView.refreshWithPull();
    }
}
