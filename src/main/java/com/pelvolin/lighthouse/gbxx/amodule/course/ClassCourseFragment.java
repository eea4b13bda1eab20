/*
 * Lists the courses of one class page by page in a pull-to-refresh ZRecyclerView and opens a
 * tapped course through CoursePlayHelper. newInstance stores the class id in the arguments, and
 * onCreate reads it back along with setting up the request handle slot. createView wires the
 * refresh and load-more listener, lazyLoad starts the first refresh, and loadPage's callback fills
 * the adapter through setData and moves the shared page counter. onStop ends the loading indicator
 * and onDestroy cancels the latest request.
 */
package com.pelvolin.lighthouse.gbxx.amodule.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ClassCourseListAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.gbxx.navigation.CoursePlayHelper;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 班级课程列表
 */
public class ClassCourseFragment extends ZClickFragment {
    /**
     * Read from the arguments in onCreate and sent with every page request.
     */
    private String                    classId;
    private ZRecyclerView             recyclerView;
    private ClassCourseListAdapter    adapter;
    private ArrayList<CourseResourceListReply.DataBean> courses;
    /**
     * Next page to fetch; reset to 1 on refresh.
     */
    private int                       page = 1;
    /**
     * Slot 0 holds the latest request handle and is overwritten by each loadPage call.
     */
    private String[] requestHandles;

    /**
     * The class id travels in the arguments under "classId", which onCreate reads back.
     */
    public static ClassCourseFragment newInstance(String classId) {
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        ClassCourseFragment fragment = new ClassCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courses = new ArrayList<CourseResourceListReply.DataBean>();
        // getArguments() is set only by newInstance, so the fragment must be created through it.
        classId = getArguments().getString("classId");
        requestHandles = new String[1];
    }

    @Override public void onStop() {
        super.onStop();
        // Stops a running pull or load indicator when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override public void onDestroy() {
        // Cancels the request in slot 0 before the base class tears down.
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    @Override protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_course_list;
    }

    @Override protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));//设置空视图
        // Set before the listener, together with the empty view.
        recyclerView.setIsProceeConflict(true);//解决recycleview嵌套滑动冲突的发生
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            //刷新
            @Override public void onRefresh() {
                page = 1;
                recyclerView.setNoMore(false);//重置加载功能
                loadPage(0);//刷新第一页
            }

            //加载
            @Override public void onLoadMore() {
                loadPage(1);//刷新下一页
            }


        });
        // Listener and empty view are set before the base class continues creating the view.
        super.createView(savedInstanceState);
    }

    @Override protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first page is fetched when the base class calls lazyLoad, through onRefresh.
        recyclerView.refreshWithPull();//初始执行一次刷新，刷新第一页
    }

    public void loadPage(final int index) {
        // Sends page, username and classId; index, captured here, picks replace or append in
        // setData.
        requestHandles[0] = GbxxApi.requestClassCourseList(page, UserSession.getUsername(), classId, new ResultCallback(ClassCourseListReply.class) {
            @Override public void onSuccess(Response result, BaseReply reply) {
                handleReply(result, (ClassCourseListReply) reply);
            }

            @Override public void onError(int status_code, String errorMsg) {
                if (204 == status_code) {//上拉加载，但是没有数据也就是204状态码，不执行加载失败操作
                } else {
                    super.onError(status_code, errorMsg);
                }
                // Null data goes to replaceData on refresh and to addData on load-more.
                setData(null, index == 0);//加载失败只刷新最开始加载失败，其他的不刷新
            }

            @Override public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();//停止(加速)下拉刷新
            }

            public void handleReply(Response result, ClassCourseListReply reply) {
                setData(reply.data, index == 0);
                // The extra non-zero check means an empty result does not end paging. For example,
                // with count 0 and no items, 0 >= 0 holds but the count is 0, so the else branch
                // moves page from 1 to 2.
                if (adapter.getDataCount() >= reply.count && adapter.getDataCount() != 0) {//全部加载完毕
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                }
            }
        });
    }

    public void setData(List<ClassCourseListReply.DataBean> data, boolean isRefresh) {
        // Created on first data so that handleReply can read its count.
        if (adapter == null) {
            adapter = new ClassCourseListAdapter();
            recyclerView.setAdapter(adapter);//在setAdapter之后添加条目点击事件
        }
        // Called on every setData, not only when the adapter is created; the listener passes the
        // tapped item's courseId as a string to CoursePlayHelper.openCourse.
        recyclerView.a(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<ClassCourseListReply.DataBean>() {
            @Override public void onItemClick(View itemView, int position, ClassCourseListReply.DataBean itemData) {
                CoursePlayHelper.openCourse(mActivity , "班级课程",""+itemData.courseId);
            }
        });

        // A refresh replaces every row; load-more appends.
        if (isRefresh) {
            adapter.replaceData(data);
        } else {
            adapter.addData(data);
        }
    }
}
