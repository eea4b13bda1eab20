/*
 * Shows a paged, pull-to-refresh list of study materials for one flag and opens a detail screen
 * for the tapped item. onCreate reads the flag that newInstance stored. createView connects the
 * refresh and load-more listeners to loadPage, and lazyLoad starts the first refresh. loadPage
 * requests the current page through BranchApi.fetchStudyMaterialList. Each reply goes to showData,
 * which lazily builds the adapter, then replaces or appends rows. The page counter moves forward
 * only while the adapter holds fewer rows than the reply's total count.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgStudyMaterialDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.StudyMaterialAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * E支部学习资料列表fragment
 */

public class OrgStudyMaterialFragment extends ZClickFragment
{
    private ZRecyclerView                            recyclerView;
    private StudyMaterialAdapter                     adapter;
    private String                                   flag;
    private ArrayList<StudyMaterialListReply.DataBean> dataList      = new ArrayList<>();
    /**
     * Next page to fetch, reset to 1 by refresh and incremented after a success that leaves items
     * unloaded.
     */
    private int    page          = 1;
    /**
     * Keeps the handle of the latest request so onDestroy can cancel it through cancelRequests.
     */
    private String[] requestHandle = new String[1];

    /**
     * Stores the flag under the key that onCreate reads.
     */
    public static OrgStudyMaterialFragment newInstance(String flag)
    {
        Bundle bundle = new Bundle();
        bundle.putString("ebranchFlag", flag);
        OrgStudyMaterialFragment fragment = new OrgStudyMaterialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set, as newInstance does.
        flag = getArguments().getString("ebranchFlag");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Clears the list's refresh or load-more state on stop.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy()
    {
        // Cancels the stored request before the fragment is destroyed.
        HttpRequestUtils.cancelRequests(requestHandle);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId()
    {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState)
    {
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        // Passes false to setIsShowNoMore, unlike the course lists. Paging still ends through
        // setNoMore in loadPage.
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener()
        {
            @Override
            public void onRefresh()
            {
                // Refresh restarts at page 1 and clears the no-more flag, so load-more can run
                // again.
                page = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore()
            {
                // Uses the page value advanced by the last successful reply.
                loadPage(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState)
    {
        recyclerView.refreshWithPull();//刷新数据
    }

    // mode 0：下拉刷新，1：加载更多
    public void loadPage(final int mode)
    {
        // mode 0 replaces the rows and 1 appends them. The new request's handle replaces the old
        // one in requestHandle.
        requestHandle[0] = BranchApi.fetchStudyMaterialList(page, flag, new ResultCallback<StudyMaterialListReply>(StudyMaterialListReply.class)
        {
            @Override
            public void onSuccess(Response call, StudyMaterialListReply reply)
            {
                showData(reply.data, mode == 0);

                // showData has just created or reused the adapter, so the count read here is never
                // null-dereferenced. Example: count 30 with 15 per page gives 15 rows (page 2),
                // then 30 rows, which sets no-more.
                if (adapter.getDataCount() >= reply.count)
                {
                    recyclerView.setNoMore(true);
                }
                else
                {
                    page++;
                }
            }

            @Override
            public void onError(int errorNo, String strMsg)
            {
                super.onError(errorNo, strMsg);
                // A failure passes null data to showData and keeps page unchanged.
                showData(null, mode == 0);
            }

            @Override
            public void onFinished()
            {
                super.onFinished();
                // Ends the refresh or load-more indicator after the request finishes.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showData(List<StudyMaterialListReply.DataBean> data, boolean isRefresh)
    {
        // The adapter and its click listener are built on the first result only.
        if (adapter == null)
        {
            adapter = new StudyMaterialAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<StudyMaterialListReply.DataBean>()
            {
                @Override
                public void onItemClick(View view, int position, StudyMaterialListReply.DataBean bean)
                {
                    // Opens the detail screen, passing the item's studyMaterialId as the string
                    // extra "id".
                    ActivityStack.startActivityWithString(mActivity, OrgStudyMaterialDetailActivity.class, "id", bean.studyMaterialId);
                }
            });
        }

        // A refresh swaps in this page, and load-more appends it.
        if (isRefresh)
        {
            adapter.setDatas(data);
        }
        else
        {
            adapter.addDatas(data);
        }
    }

    public void setFlag(String flag)
    {
        this.flag = flag;
        // Starts a pull refresh so the list reloads for the new flag.
        recyclerView.refreshWithPull();
    }
}
