/*
 * Shows a paged list of the user's classes fetched with getClassList and the fixed arguments "0"
 * and "0", and opens a class screen when a row is tapped. A pull resets pageNo and calls
 * loadPage(0), and load-more calls loadPage(1). The callback passes the rows to showData, which
 * creates the adapter on first use and replaces or appends rows, then advances pageNo or shows the
 * no-more footer.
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

public class ClassDoingFragment extends ZClickFragment {
    private ZRecyclerView         recyclerView;
    private ClassListDoingAdapter adapter;
    private int            pageNo        = 1;
    /**
     * Holds the handle returned by the latest getClassList call; each loadPage overwrites slot 0.
     */
    private String[] requestHandle = new String[1];  //请求句柄

    public static ClassDoingFragment newInstance() {
        Bundle                  bundle = new Bundle();
        ClassDoingFragment fragment = new ClassDoingFragment();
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
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and clearing the no-more flag lets a refresh begin again from
                // page 1 after the footer was shown.
                pageNo = 1;
                recyclerView.setNoMore(false);
                // 0 tells the callback to replace the rows rather than append.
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
        // Starts the first load through the list's pull refresh, by way of showLoading.
        showLoading();
    }

    private void showLoading() {
        recyclerView.refreshWithPull();
    }

    public void loadPage(final int page) {
        // Sends the current pageNo. The third and fourth arguments are fixed strings, and "0" in
        // the third position is what sets this list apart from ClassDoneFragment, which sends "1".
        requestHandle[0] = RequestBuilder.getClassList(pageNo
                , LoginSession.getUserId()
                , "0"
                , "0",
                new ResultCallback(ListReply7.class) {
            @Override
            public void onSuccess(Response response, BaseReply result) {
                handleSuccess(response, (ListReply7) result);
            }

            public void handleSuccess(Response response, ListReply7 result) {
                showData(result.data, page == 0);
                // There is no non-zero guard here, so a total of 0 with no rows gives 0 >= 0 and
                // shows the no-more state at once. With total 30, pages of 20 and then 10 move
                // pageNo to 2 and then leave it there.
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

                // Runs for every error code, so even a failed refresh reaches setDatas and the
                // adapter is created.
                showData(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator once the callback has finished.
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
                // Passes the row's openFlag and classId under those same extra keys for
                // TADYJYClassActivity to read.
                Intent intent = new Intent(mActivity, TADYJYClassActivity.class);
                intent.putExtra("openFlag", data.openFlag);
                intent.putExtra("classId", data.classId);
                startActivity(intent);
            }

        });

        // A refresh replaces the rows; a load-more appends them.
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }

}
