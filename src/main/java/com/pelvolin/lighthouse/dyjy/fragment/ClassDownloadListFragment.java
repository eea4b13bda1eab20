/*
 * Shows the downloadable study materials of one class as a paged, pull-to-refresh list, with a
 * fixed header row above the items. The class id arrives through newInstance and is read in
 * onCreate. Each page request sends it with the category text 学习资料 and the current pageIndex. A
 * refresh resets paging and reloads page 1, load-more fetches the next page, and showData replaces
 * or appends rows before handleReply decides whether paging is finished. Tapping a row opens the
 * material's detail screen, and the last request is cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.dyjy.activity.DYJYClassDownloadDetailActivity;
import com.pelvolin.lighthouse.dyjy.adapter.ClassDownloadListAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.StudyMaterialDownloadListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * desc : 班级下载课件列表
 */

public class ClassDownloadListFragment extends ZClickFragment {


    private ZRecyclerView                   recyclerView;
    private ClassDownloadListAdapter        adapter;
    private String                          classId;
    private ArrayList<CourseResourceListReply.DataBean> materialList = new ArrayList<>();
    private int                             pageIndex    = 1;
    private String[]                        requestTasks = new String[1];

    public static ClassDownloadListFragment newInstance(String classId) {
        Bundle                   args    = new Bundle();
        args.putString("classId", classId);
        ClassDownloadListFragment fragment = new ClassDownloadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before any load, since loadData sends classId; the key must match the one
        // written in newInstance.
        classId = getArguments().getString("classId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any running refresh or load-more indicator when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the request whose handle loadData last stored.
        HttpRequestUtils.cancelRequests(requestTasks);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_course_list;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        // The header layout is inflated without a parent. It is added once, when the view is
        // created, above every page of items.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.headerview_item_dyjy_class_download_list, null);
        recyclerView.addHeaderView(headerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                loadData(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        recyclerView.refreshWithPull();
    }

    public void loadData(final int loadType) {
        // Unlike the other class lists, this request carries no username. It sends only the page,
        // the class id and the fixed category text.
        requestTasks[0] = DyjyRequests.loadStudyMaterialDownloads(pageIndex, classId, "学习资料", new ResultCallback<StudyMaterialDownloadListReply>(StudyMaterialDownloadListReply.class) {
            @Override
            public void onSuccess(Response response, StudyMaterialDownloadListReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, StudyMaterialDownloadListReply reply) {
                showData(reply.data, loadType == 0);
                // No-more is set only when the list is non-empty and has reached the server's
                // count; otherwise pageIndex moves on. Example: count 30 with 20 rows so far
                // advances to the next page, while 30 of 30 ends paging.
                if (adapter.getCount() >= reply.count && adapter.getCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (code != 204) {
                    super.onError(code, msg);
                }
                // Both error paths still call showData. A failed refresh therefore passes null to
                // setData, and the adapter is created even if no page ever succeeded.
                showData(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showData(List<StudyMaterialDownloadListReply.DataBean> data, boolean refresh) {
        if (adapter == null) {
            adapter = new ClassDownloadListAdapter();
            recyclerView.setAdapter(adapter);
        }

        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<StudyMaterialDownloadListReply.DataBean>() {

            @Override
            public void onItemClick(View view, int position, StudyMaterialDownloadListReply.DataBean entity) {
                // The detail screen receives the entity's studyMaterialId under the extra key
                // studyMaterialId.
                ActivityStack.startActivityWithString(mActivity, DYJYClassDownloadDetailActivity.class, "studyMaterialId", entity.studyMaterialId);
            }
        });

        if (refresh) {
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
    }


}
