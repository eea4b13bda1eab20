/*
 * Lists the user's classes from DyjyRequests.loadClassList, with the fixed arguments "1" and "0",
 * in a pull-to-refresh list, and opens DYJYClassActivity for a tapped class. lazyLoad starts the
 * first refresh; onRefresh resets page and calls loadPage(0), and onLoadMore calls loadPage(1).
 * Each reply goes to showItems, which replaces or appends adapter data. page is the only paging
 * state and is shared by the listener and the request callback.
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
 * The list is set up in createView before super.createView runs, and it is first filled when
 * lazyLoad is called.
 */
public class EndedClassListFragment extends ZClickFragment {
    private ZRecyclerView   recyclerView;
    /**
     * Next page to request; starts at 1.
     */
    private int             page            = 1;
    /**
     * Holds the handle of the latest list request in slot 0; each load overwrites it, so only the
     * most recent request is tracked.
     */
    private String[]        pendingRequest  = new String[1];
    private ClassListAdapter adapter;

    /**
     * The arguments Bundle is empty; this fragment takes no parameters.
     */
    public static EndedClassListFragment newInstance() {

        Bundle            bundle = new Bundle();
        EndedClassListFragment fragment  = new EndedClassListFragment();
        fragment.setArguments(bundle);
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
        /*----------RecyclerView start----------*/

        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Both resets come before loadPage(0), so the request asks for page 1 and a list
                // already marked finished can page again.
                page = 1;
                recyclerView.setNoMore(false);

                loadPage(0);

            }

            @Override
            public void onLoadMore() {
                // Type 1 appends; the page requested is the one the last successful load moved
                // page to.
                loadPage(1);


            }
        });
        /*----------RecyclerView end----------*/

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load runs here rather than in createView, so it waits until the base class
        // calls lazyLoad.
        refresh();
    }
    /*------------------------------------------------请求API------------------------------------------------*/

    private void refresh() {
        // Starts the pull-to-refresh, which calls f_() and loads page 1 through loadPage(0).
        recyclerView.refreshWithPull();
    }

    /**
     * loadType 0 replaces the list and 1 appends; it reaches showItems only as loadType == 0.
     */
    public void loadPage(final int loadType) {


        // Page numbers start at 1. A refresh resets page to 1 before calling here, and page only
        // advances after a successful load that did not reach the server's total.
        pendingRequest[0] = DyjyRequests.loadClassList(page, UserSession.getUsername(),"1","0",new ResultCallback<ClassListReply>(ClassListReply.class) {
            @Override
            public void onSuccess(Response response, ClassListReply reply) {

                // showItems runs before the count check, so the adapter exists and its count
                // already includes this page.
                showItems(reply.data, loadType == 0);
                // When the adapter already holds at least reply.count items, the list is marked as
                // having no more data and page stays put, so a further load-more would request the
                // same page again.
                if (adapter.getDataCount() >= reply.count) {
                    // Example: with count 45 and 40 rows loaded, page moves to the next number;
                    // once a reply lifts the rows to 45 or more, no-more is shown.
                    recyclerView.showNoMore(true, 20, adapter.getDatas());
                } else {
                    page++;
                }

            }

            @Override
            public void onError(int code, String desc) {
                // A 204 result counts as "no data" rather than a failure, so no error is reported,
                // but the list is still cleared on refresh or left as it is on load-more.
                if (code != 204) {
                    super.onError(code, desc);
                }

                showItems(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the refresh or load-more indicator always
                // stops.
                recyclerView.setPullLoadMoreCompleted();
            }


        });


    }


    public void showItems(List<ClassListReply.DataBean> dataBeanList, boolean isRefresh) {
        // The adapter is created on the first reply, whether success or error, so the list has no
        // adapter until then.
        if (adapter == null) {
            adapter = new ClassListAdapter();
            recyclerView.setAdapter(adapter);
        }

        // The click listener is re-registered on every call, replacing the previous one with an
        // equivalent listener.
        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<ClassListReply.DataBean>() {
            @Override
            public void onItemClick(View v, int position, ClassListReply.DataBean obj) {
                // The tapped row's openFlag and classId are sent along as extras under those same
                // names.
                Intent intent = new Intent(mActivity, DYJYClassActivity.class);
                intent.putExtra("openFlag", obj.openFlag);
                intent.putExtra("classId", obj.classId);
                startActivity(intent);
            }
        });


        // A refresh replaces the adapter contents; a load-more appends the new page. A null list
        // goes through the same two paths.
        if (isRefresh) {
            adapter.setDatas(dataBeanList);
        } else {
            adapter.addDatas(dataBeanList);
        }
    }


}
