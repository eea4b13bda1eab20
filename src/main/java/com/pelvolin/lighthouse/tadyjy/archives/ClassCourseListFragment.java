/*
 * Shows a paged list of one class's courses for the signed-in user, filled by pull refresh and
 * extended by load-more. A pull resets pageNo to 1 and calls loadPage(0), and load-more calls
 * loadPage(1). Each request sends the current pageNo, and its callback hands the rows to showData,
 * which replaces or appends them, then either advances pageNo or marks the end. The adapter is
 * created on the first showData call, and the latest request's handle is kept in requestHandle so
 * onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.tadyjy.archives;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;
import com.pelvolin.lighthouse.tadyjy.adapter.CourseListAdapter;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.util.CourseVideoOpener;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply3;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply6;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;

public class ClassCourseListFragment extends ZClickFragment {
    private ZRecyclerView                     recyclerView;
    private CourseListAdapter                 adapter;
    private String                            classId;
    private ArrayList<ListReply6.ListEntry4>  courseList    = new ArrayList<>();
    /**
     * Next page number sent to the server: starts at 1, goes back to 1 on pull refresh, and rises
     * by one after each page that leaves the list short of the total.
     */
    private int                               pageNo        = 1;
    /**
     * Has a single slot that every loadPage call overwrites, so only the most recent request is
     * held for cancellation.
     */
    private String[]                          requestHandle = new String[1];  //请求句柄

    /**
     * The class id goes into the arguments bundle under "classId", the same key onCreate reads
     * back.
     */
    public static ClassCourseListFragment newInstance(String classId) {
        Bundle                  bundle = new Bundle();
        bundle.putString("classId", classId);
        ClassCourseListFragment fragment = new ClassCourseListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getArguments().getString("classId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more state still shown when the fragment stops; this relies on
        // createView having already assigned recyclerView.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the last request before the base teardown, so its callback does not go on to
        // touch this fragment's list.
        HttpRequestUtils.cancelRequests(requestHandle);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_course_list;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and clearing the no-more flag together lets a refresh start
                // from page 1 again even after the end was reached.
                pageNo = 1;
                recyclerView.setNoMore(false);
                // Argument 0 marks a refresh, so the callback replaces the rows instead of
                // appending them.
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
        // The first load goes through the list's pull refresh rather than a direct loadPage call.
        recyclerView.refreshWithPull();
    }

    public void loadPage(final int page) {
        // pageNo is read when the request is built, while page is captured so the callback knows
        // whether this was a refresh (0) or a load-more (1).
        requestHandle[0] = RequestBuilder.getClassCourses(pageNo, LoginSession.getUserId(), classId, new ResultCallback(ListReply3.class) {
            @Override
            public void onSuccess(Response response, BaseReply result) {
                handleSuccess(response, (ListReply3) result);
            }

            public void handleSuccess(Response response, ListReply3 result) {
                showData(result.items, page == 0);
                // showData has to run first because it creates the adapter this check reads.
                // Example with total 25: a first page of 20 rows gives 20 < 25, so pageNo becomes
                // 2; a next page of 5 gives 25 >= 25, and the end is marked without advancing
                // pageNo. An empty result keeps the count at 0, so it never marks the end.
                if (adapter.getDataCount() >= result.total && adapter.getDataCount() != 0) {   //数据已全部加载
                    recyclerView.setNoMore(true);
                } else {
                    pageNo++;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (errorCode != 204) {   //204没有数据
                    super.onError(errorCode, msg);
                }

                // showData is still called with null, so the adapter gets created: a failed
                // refresh hands null to setDatas and a failed load-more hands it to addDatas.
                showData(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the pull or load-more indicator once the callback has finished.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * @内容： 展示数据
     */
    public void showData(List<ListReply3.ListEntry2> list, boolean isRefresh) {
        if (adapter == null) {
            adapter = new CourseListAdapter();
            recyclerView.setAdapter(adapter);

        }


        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<ListReply3.ListEntry2>() {
            @Override
            public void onItemClick(View itemView, int position, ListReply3.ListEntry2 data) {
                // Opens the tapped course's video with the fixed string "班级课程" and the entry id
                // converted to a string.
                CourseVideoOpener.openCourseVideo(mActivity, "班级课程", data.id + "");
            }

        });

        // True replaces the adapter's rows; false appends them after the rows already shown.
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }

}
