/*
 * Shows a paged, pull-to-refresh list of course resources for the user's organization and opens a
 * course when an item is tapped. A refresh resets pageNo to 1 and calls loadCourseResources(0),
 * and a load-more calls loadCourseResources(1). The reply callback passes the page to showCourses,
 * which replaces the list for 0 and appends for 1. The callback then either marks the list as
 * having no more items or advances pageNo. pageNo is the shared cursor between the listener and
 * the callback, and the adapter is created on the first reply or error.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.CourseResourceVideoAdapter;
import com.pelvolin.lighthouse.newebranch.course.CourseLauncher;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class CourseResourceFragment extends ZClickFragment {

    private ZRecyclerView recyclerView;
    private CourseResourceVideoAdapter adapter;
    private ArrayList<CourseResourceListReply.DataBean> dataList = new ArrayList<>();
    private int pageNo = 1;
    private String ebranchFlag ;
    private String branchType ;
    private String[] requestHandles = new String[1];
    /**
     * Stores both strings in the fragment's arguments, and onCreate reads them back under the same
     * keys. An instance built without this factory has no arguments for onCreate to read.
     */
    public static CourseResourceFragment newInstance(String fromType,String branchType){
        Bundle fragment=new Bundle();
        fragment.putString("ebranchFlag", fromType);
        fragment.putString("branchType", branchType);
        CourseResourceFragment fragments=new CourseResourceFragment();
        fragments.setArguments(fragment);
        return fragments;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ebranchFlag = getArguments().getString("ebranchFlag");
        branchType = getArguments().getString("branchType");
    }
    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more indicator still running when the fragment stops, so the
        // list is not left showing a loading state.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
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
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 1 and clears the no-more flag, so load-more works
                // again after the end was reached earlier.
                pageNo = 1;
                recyclerView.setNoMore(false);
                loadCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                // pageNo is not advanced here; the success callback has already moved it past the
                // last page shown.
                loadCourseResources(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
            // Starts the first load through the pull refresh registered in createView.
            recyclerView.refreshWithPull();
    }

    /**
     * from is 0 for a refresh and 1 for a load-more, and it decides whether the reply replaces or
     * extends the list. The posted body carries the current pageNo and the session's orgCode.
     */
    public void loadCourseResources(final int from){
        Map<String,String> map=new HashMap<>();
        map.put("pageNo",String.valueOf(pageNo));
        map.put("orgCode", UserSession.getOrgCode());
        String baseRequest = "https://api.example/app-ebranch/native/app/course/courseResourceQuery";
        HttpHeaderUtil.postJson(baseRequest, map, new ResultCallback(CourseResourceListReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (CourseResourceListReply) reply);
            }

            public void handleReply(Response response, CourseResourceListReply data) {

                showCourses(data.data, from == 0);
                // showCourses has run just before this, so adapter exists. Example with count 25
                // and 10 items per page: after page 1 the adapter holds 10 and pageNo becomes 2.
                // After page 3 it holds 25 and no-more is set. A count of 0 never sets no-more and
                // keeps advancing pageNo.
                if (adapter.getDataCount() >= data.count&&data.count!=0) {
                    recyclerView.setNoMore(true);
                }else {

                    pageNo++;

                }

            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                // On failure the adapter still gets a call with null, as a replacement on refresh
                // and an append on load-more. pageNo is left unchanged, so the next load-more asks
                // for the same page.
                showCourses(null, from == 0);

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, ending the refresh or load-more indicator
                // either way.
                recyclerView.setPullLoadMoreCompleted();

            }
        });
    }

    public void showCourses(List<CourseResourceListReply.DataBean> data, boolean toClear) {
        // The adapter and its click handler are built once, on the first reply or error, and
        // reused for every later page.
        if (adapter == null) {
            adapter = new CourseResourceVideoAdapter(false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CourseResourceListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, CourseResourceListReply.DataBean bean) {
                    // Opens the tapped course by its numeric id, passed as a string.
                    CourseLauncher.open(mActivity, "学习平台", String.valueOf(bean.courseId));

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
     * Stores the new flag and reloads from page 1 through a pull refresh. recyclerView must
     * already exist, so this works only after createView.
     */
    public void setEbranchFlag(String flag) {
        this.ebranchFlag=flag;
        recyclerView.refreshWithPull();
    }
}
