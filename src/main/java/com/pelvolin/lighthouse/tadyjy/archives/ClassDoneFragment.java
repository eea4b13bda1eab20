/*
 * Shows a paged list of the user's classes fetched with getClassList and the fixed arguments "1"
 * and "0", and opens a class screen on tap. It uses the same layout and row adapter as
 * ClassDoingFragment. A pull resets pageNo and loads page 0, and load-more loads page 1. Each
 * result goes through showData, which replaces or appends rows, and the callback then either
 * advances pageNo or shows the no-more footer.
 */
package com.pelvolin.lighthouse.tadyjy.archives;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;
import com.pelvolin.lighthouse.tadyjy.activity.TADYJYClassActivity;
import com.pelvolin.lighthouse.tadyjy.adapter.ClassListDoingAdapter;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.http.entity.ListReply7;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;

public class ClassDoneFragment extends ZClickFragment {
    private ZRecyclerView              recyclerView;
    private ClassListDoingAdapter adapter;
    private int                 pageNo        = 1;
    /**
     * Slot 0 is overwritten by each loadPage call, so it holds only the newest request's handle.
     */
    private String[]            requestHandle = new String[1];  //请求句柄

    public static ClassDoneFragment newInstance() {
        Bundle                  bundle = new Bundle();
        ClassDoneFragment fragment = new ClassDoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        // Shares the layout of ClassDoingFragment, which supplies the pullLoadMoreRecyclerView
        // looked up in createView.
        return R.layout.fragment_dyjy_class_list_doing;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Restarts paging at 1 and clears the end flag, so a refresh after the last page
                // fetches again.
                pageNo = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first page comes from a pull refresh started by showLoading.
        showLoading();
    }

    private void showLoading() {
        recyclerView.refreshWithPull();
    }

    public void loadPage(final int page) {
        // Only the third argument, "1", differs from the request in ClassDoingFragment; pageNo is
        // read at call time.
        requestHandle[0] = RequestBuilder.getClassList(pageNo
                , LoginSession.getUserId()
                , "1"
                , "0" ,new ResultCallback(ListReply7.class) {
            @Override
            public void onSuccess(Response response, BaseReply result) {
                handleSuccess(response, (ListReply7) result);
            }

            public void handleSuccess(Response response, ListReply7 result) {
                showData(result.data, page == 0);
                // A zero total with no rows gives 0 >= 0 and shows the no-more footer right away.
                // Otherwise, with total 45, pages of 20, 20 and 5 raise pageNo to 2 and then 3,
                // and the third page ends it.
                if (adapter.getDataCount() >= result.total) {   //数据已全部加载
                    recyclerView.showNoMore(true, 20, adapter.getDatas());
                } else {
                    pageNo++;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (errorCode != 204) {   //204没有数据
                    super.onError(errorCode, msg);
                }

                // Calling showData with null even on failure makes sure the adapter exists before
                // any later success reads its count.
                showData(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the refresh or load-more indicator after the callback completes.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * @内容： 展示数据
     */
    public void showData(List<ListReply7.ListEntry5> list, boolean isRefresh) {
        if (adapter == null) {
            adapter = new ClassListDoingAdapter();
            recyclerView.setAdapter(adapter);

        }

        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<ListReply7.ListEntry5>() {
            @Override
            public void onItemClick(View itemView, int position, ListReply7.ListEntry5 data) {
                Intent intent = new Intent(mActivity,TADYJYClassActivity.class);
                // The target screen receives the tapped row's openFlag and classId under keys
                // matching the field names.
                intent.putExtra("openFlag",data.openFlag);
                intent.putExtra("classId",data.classId);
                startActivity(intent);
            }

        });

        // isRefresh comes from page == 0 in loadPage, so only a refresh replaces the rows.
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }

}
