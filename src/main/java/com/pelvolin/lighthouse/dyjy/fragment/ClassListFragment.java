/*
 * Shows a paged, pull-to-refresh list of classes for the signed-in user, loaded with the fixed
 * arguments "0" and "0". Loading starts when the fragment is lazily shown, through the list's
 * pull-refresh. Its listener resets pageIndex and calls loadData(0), and load-more calls
 * loadData(1). showData creates the adapter on first use and replaces or appends rows; handleReply
 * then advances pageIndex or shows the no-more footer. Tapping a class opens DYJYClassActivity for
 * it.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.dyjy.activity.DYJYClassActivity;
import com.pelvolin.lighthouse.dyjy.adapter.ClassListAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * desc : 正在报名的班级列表
 */

public class ClassListFragment extends ZClickFragment {


    private ZRecyclerView  recyclerView;
    private ClassListAdapter adapter;
    /**
     * 1-based page for the next request. It is reset on refresh and increased after each page that
     * leaves the list short of the total.
     */
    private int            pageIndex    = 1;
    private String[]       requestTasks = new String[1];

    public static ClassListFragment newInstance() {
        Bundle          args = new Bundle();
        ClassListFragment fragment = new ClassListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_list_doing;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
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
        refresh();
    }

    private void refresh() {
        recyclerView.refreshWithPull();
    }

    public void loadData(final int loadType) {
        requestTasks[0] = DyjyRequests.loadClassList(pageIndex, UserSession.getUsername(), "0", "0", new ResultCallback<ClassListReply>(ClassListReply.class) {
            @Override
            public void onSuccess(Response response, ClassListReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, ClassListReply reply) {
                showData(reply.data, loadType == 0);
                // Unlike the class course list, this check also fires for an empty list, so a
                // count of 0 with no rows shows the footer at once. Example: count 25, reached
                // after pages of 10, 10 and 5 rows, ends paging with 25 shown.
                if (adapter.getCount() >= reply.count) {
                    recyclerView.showNoMore(true, 20, adapter.getData());
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (code != 204) {//204直接展示没有数据
                    super.onError(code, msg);
                }
                // Called for every error, so a failed refresh passes null to setData and the
                // adapter exists even if no page has loaded.
                showData(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showData(List<ClassListReply.DataBean> data, boolean refresh) {
        if (adapter == null) {
            adapter = new ClassListAdapter();
            recyclerView.setAdapter(adapter);
        }
        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<ClassListReply.DataBean>() {

            @Override
            public void onItemClick(View view, int position, ClassListReply.DataBean entity) {
                Intent intent = new Intent(mActivity, DYJYClassActivity.class);
                // The class screen receives openFlag and classId from the tapped row as intent
                // extras.
                intent.putExtra("openFlag", entity.openFlag);
                intent.putExtra("classId", entity.classId);
                startActivity(intent);

            }
        });
        if (refresh) {
            // refresh is true only for loadType 0, which replaces the rows; load-more pages are
            // appended.
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }

    }
}
