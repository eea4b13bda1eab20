/*
 * Shows the resources of one type and category, both read from the arguments in onCreate, as a
 * three-column pull-to-refresh grid fetched page by page from ReaderApi.getResourceList. The grid
 * and its listeners are set up only in lazyLoad, which then starts a pull refresh. Refresh resets
 * page to 1 and calls loadPage(0); load-more calls loadPage(1). The page number is advanced
 * locally when a reply has data and a further page, not copied from the reply. Tapping an item
 * opens the reader, and onDestroy cancels the latest request.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.ResourceListAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.http.entity.ReaderResourceListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 资源列表Fragment
 */
public class ResourceListFragment extends ZClickFragment {

    private ZRecyclerView recyclerView;

    private int categoryId;
    private int resourceType;
    /**
     * Next page number to request. It is 1 after a refresh, and is incremented after each reply
     * that has list_data and a next_page other than "-1".
     */
    private int page = 1;

    /**
     * Handle of the latest request only; each new request overwrites it.
     */
    private String call;
    private ResourceListAdapter adapter;

    public static ResourceListFragment newInstance(int resourceType, int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("resource_type", resourceType);
        bundle.putInt("category_id", categoryId);

        ResourceListFragment fragment = new ResourceListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created through newInstance, since these reads need the arguments
        // Bundle to exist.
        resourceType = getArguments().getInt("resource_type");
        categoryId = getArguments().getInt("category_id");
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(call);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_resourcelist;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        initRecyclerView();
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // recyclerView is assigned only here, so it stays null until the fragment's first lazy
        // load.
        recyclerView = getView(R.id.pullRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setLoadMoreText("加载中", "加载完成", "");
        recyclerView.setGridLayout(true, 3);

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                page = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });

        recyclerView.refreshWithPull();
    }

    /**
     * @param type 页数 0:第一页刷新列表，1:加载更多并追加数据
     */
    private void loadPage(final int type) {
        // type only picks between replacing (0) and appending (1); the page sent is the page
        // field. Example: refresh sets page 1, a reply with data and next_page "2" moves it to 2,
        // and the next load-more requests 2 and appends the result.
        call = ReaderApi.getResourceList(resourceType,categoryId, page, new ResultCallback<ReaderResourceListReply>(ReaderResourceListReply.class) {
            @Override
            public void onSuccess(Response call, ReaderResourceListReply reply) {
                handleReply(call, reply);
            }

            public void handleReply(Response call, ReaderResourceListReply reply) {
                // A reply with null list_data neither ends paging nor advances page, so the next
                // load-more asks for the same page again. The null list is still handed to
                // showList.
                if (reply.list_data != null) {
                    if ("-1".equals(reply.next_page)) {//没有下一页了
                        recyclerView.setNoMore(true);
                    } else {//保存下一页的page，供刷新和加载更多使用
                        page++;
                    }
                }
                showList(reply.list_data, (type == 0));//type=0刷新
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // On error, page is unchanged, so a retry asks for the same page. A failed refresh
                // clears the rows.
                showList(null, (type == 0));
            }

            @Override
            public void onFinished() {
                // Ends the refresh or load-more indicator once the request has finished.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showList(ArrayList<ReaderResourceInfo> list, boolean isRefresh) {
        if (adapter == null) {
            // The adapter is built on the first result. Item taps open ReaderPageActivity with the
            // tapped item as "resourceInfo", with no selection check and no result callback.
            adapter = new ResourceListAdapter(1);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View view, int position, ReaderResourceInfo info) {
                    Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                    intent.putExtra("resourceInfo", info);
                    startActivity(intent);
                }
            });
        }

        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }
}
