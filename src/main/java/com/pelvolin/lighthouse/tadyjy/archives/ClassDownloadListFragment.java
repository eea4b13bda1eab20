/*
 * Shows a class's study materials as a paged list under a fixed header, and opens a detail screen
 * for a tapped material. A pull resets pageNo and calls loadPage(0), and load-more calls
 * loadPage(1). Each request asks getStudyMaterials for the current pageNo of classId, and the
 * reply's exams and count fields feed showData and the end check. showData creates the adapter the
 * first time it runs, and onDestroy cancels the request whose handle was last stored in
 * requestHandle.
 */
package com.pelvolin.lighthouse.tadyjy.archives;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.tadyjy.activity.TADYJYClassDownloadDetailActivity;
import com.pelvolin.lighthouse.tadyjy.adapter.ClassDownloadAdapter;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.ExamListReply2;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply6;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;

public class ClassDownloadListFragment extends ZClickFragment {
    private ZRecyclerView                     recyclerView;
    private ClassDownloadAdapter                 adapter;
    private String                            classId;
    private ArrayList<ListReply6.ListEntry4>  downloadList    = new ArrayList<>();
    private int                               pageNo        = 1;
    /**
     * The single slot is overwritten by each loadPage, so cancellation in onDestroy covers only
     * the newest request.
     */
    private String[]                          requestHandle = new String[1];  //请求句柄

    /**
     * The class id is stored under "classId", the key onCreate reads back.
     */
    public static ClassDownloadListFragment newInstance(String classId) {
        Bundle                  bundle = new Bundle();
        bundle.putString("classId", classId);
        ClassDownloadListFragment fragment = new ClassDownloadListFragment();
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
        // Clears any pull or load-more state still shown when the fragment stops; recyclerView was
        // set in createView.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the outstanding request before the base teardown runs.
        HttpRequestUtils.cancelRequests(requestHandle);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        // Shares the course list layout, which supplies the pullLoadMoreRecyclerView used here.
        return R.layout.fragment_dyjy_class_course_list;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        // The header is inflated with the activity as context and no parent, then added above the
        // material rows.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.headerview_item_dyjy_class_download_list, null);
        recyclerView.addHeaderView(headerView  );
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting both the page and the end flag lets a refresh fetch from the first
                // page again.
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
        // The initial page is fetched through the list's pull refresh.
        recyclerView.refreshWithPull();
    }

    public void loadPage(final int page) {
        // Asks for page pageNo of classId's materials with the fixed string "学习资料". The reply is
        // parsed as ExamListReply2.
        requestHandle[0] = RequestBuilder.getStudyMaterials(pageNo
                , classId
                , "学习资料" ,new ResultCallback(ExamListReply2.class) {
            @Override
            public void onSuccess(Response response, BaseReply result) {
                handleSuccess(response, (ExamListReply2) result);
            }

            public void handleSuccess(Response response, ExamListReply2 result) {
                showData(result.exams, page == 0);
                // The adapter was just created or updated by showData. Example with count 12: a
                // first page of 12 gives 12 >= 12 and non-zero, so the end is marked; a first page
                // of 10 instead moves pageNo to 2. An empty reply leaves the count at 0 and never
                // marks the end.
                if (adapter.getDataCount() >= result.count && adapter.getDataCount() != 0) {   //数据已全部加载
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

                // On failure, null still goes through showData, so a refresh hands it to setDatas
                // and a load-more to addDatas, and the adapter exists either way.
                showData(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the indicator once the callback is done.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * @内容： 展示数据
     */
    public void showData(List<ExamListReply2.ExamItem> list, boolean isRefresh) {
        if (adapter == null) {
            adapter = new ClassDownloadAdapter();
            recyclerView.setAdapter(adapter);

        }


        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<ExamListReply2.ExamItem>() {
            @Override
            public void onItemClick(View view, int position, ExamListReply2.ExamItem data) {
                // Opens the download detail screen, passing the material id as a string under
                // "studyMaterialId".
                ActivityStack.startActivityWithString(mActivity, TADYJYClassDownloadDetailActivity.class, "studyMaterialId", String.valueOf(data.id));
            }

        });

        // Refresh replaces the rows; load-more appends them below the existing ones.
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }

}
