/*
 * Shows a paged list of study materials filtered by ebranchFlag and opens a material's detail
 * screen when an item is tapped. A refresh resets pageNo to 1 and calls loadMaterials(0), and a
 * load-more calls loadMaterials(1). The reply goes to showMaterials, which replaces or appends,
 * and then the list is either marked complete or pageNo is advanced. The handle of the latest
 * request is kept in requestHandles so onDestroy can cancel it. setEbranchFlag lets the host
 * switch the filter and reload.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgStudyMaterialDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.StudyMaterialAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class StudyMaterialFragment extends ZClickFragment {

    private ZRecyclerView recyclerView;
    private StudyMaterialAdapter adapter;
    private ArrayList<StudyMaterialListReply.DataBean> dataList = new ArrayList<>();
    private int pageNo = 1;
    private String ebranchFlag ;
    private String[] requestHandles = new String[1];
    /**
     * Stores the flag in the fragment's arguments, and onCreate reads it back under the same key.
     */
    public static StudyMaterialFragment newInstance(String fromType){
        Bundle fragment=new Bundle();
        fragment.putString("ebranchFlag", fromType);
        StudyMaterialFragment fragments=new StudyMaterialFragment();
        fragments.setArguments(fragment);
        return fragments;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ebranchFlag = getArguments().getString("ebranchFlag");
    }
    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more indicator still running when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the most recently stored request handle before the fragment is torn down.
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        // Hides the no-more footer, unlike the study-notes list in OrgStudyMainFragment.
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and clears the no-more flag, so paging can resume after the end
                // was reached earlier.
                pageNo = 1;
                recyclerView.setNoMore(false);
                loadMaterials(0);
            }

            @Override
            public void onLoadMore() {
                // pageNo is not advanced here; the success callback has already moved it on.
                loadMaterials(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
            // Starts the first load through the pull refresh registered in createView.
            recyclerView.refreshWithPull();
    }

    public void loadMaterials(final int from){
        // Each call overwrites slot 0, so only the latest request can be cancelled. The current
        // ebranchFlag is read at call time, so a flag set by setEbranchFlag applies to the reload
        // that follows.
        requestHandles[0] = EBranchApi.getStudyMaterialListByFlag(pageNo, ebranchFlag,new ResultCallback(StudyMaterialListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (StudyMaterialListReply) reply);
            }

            public void handleReply(Response response, StudyMaterialListReply data) {
                showMaterials(data.data, from == 0);
                // Example with count 30 and 10 per page: pages 1 and 2 advance pageNo to 3, and
                // page 3 brings the adapter to 30 and sets no-more. A count of 0 sets no-more at
                // once, since the data count is never below 0.
                if (adapter.getDataCount() >= data.count) {
                    recyclerView.setNoMore(true);
                }else {

                    pageNo++;

                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                // The adapter still gets a call with null. pageNo is unchanged, so the next
                // load-more asks for the same page.
                showMaterials(null, from == 0);

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, ending the refresh or load-more indicator.
                recyclerView.setPullLoadMoreCompleted();

            }
        });
    }

    public void showMaterials(List<StudyMaterialListReply.DataBean> data, boolean toClear) {
        // The adapter and its click handler are built once, on the first reply or error, and
        // reused afterwards.
        if (adapter == null) {
            adapter = new StudyMaterialAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<StudyMaterialListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, StudyMaterialListReply.DataBean bean) {
                    // Opens the material detail screen, passing studyMaterialId under the key id.
                    ActivityStack.startActivityWithString(mActivity, NewEBranchOrgStudyMaterialDetailActivity.class, "id", bean.studyMaterialId);
                }
            });
        }
        if (toClear) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }
    }

    /**
     * Switches the filter and reloads from page 1. recyclerView must already exist, so this works
     * only after createView.
     */
    public void setEbranchFlag(String flag) {
        this.ebranchFlag=flag;
        recyclerView.refreshWithPull();
    }
}
