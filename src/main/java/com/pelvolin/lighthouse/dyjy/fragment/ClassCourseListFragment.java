/*
 * Shows the courses of one class as a paged, pull-to-refresh list, for the class id passed through
 * newInstance. The id is stored in the arguments, read back in onCreate, and sent with every page
 * request together with the signed-in username. A pull-refresh resets paging and reloads page 1,
 * and scrolling to the end fetches the next page. Each reply is shown through showData before
 * handleReply decides whether more pages remain. Tapping a row launches the course video, and the
 * pending request is cancelled when the fragment is destroyed.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.dyjy.adapter.ClassCourseListAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.coursedetail.CourseVideoLauncher;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class ClassCourseListFragment extends ZClickFragment {


    private ZRecyclerView                recyclerView;
    private ClassCourseListAdapter       adapter;
    private String                       classId;
    private ArrayList<CourseResourceListReply.DataBean> courseList = new ArrayList<CourseResourceListReply.DataBean>();
    private int                          pageIndex    = 1;
    private String[]                     requestTasks = new String[1];

    public static ClassCourseListFragment newInstance(String classId) {
        Bundle                   args = new Bundle();
        args.putString("classId", classId);
        ClassCourseListFragment fragment = new ClassCourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any load, because loadData sends classId; the key has to match the one
        // written in newInstance.
        classId = getArguments().getString("classId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running refresh or load-more indicator when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the request whose handle loadData last stored in requestTasks.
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
        // Requests page pageIndex of this class's courses for the current user. The returned
        // handle is kept so onDestroy can cancel it.
        requestTasks[0] = DyjyRequests.loadClassCourses(pageIndex, UserSession.getUsername(), classId, new ResultCallback<ClassCourseListReply>(ClassCourseListReply.class) {
            @Override
            public void onSuccess(Response response, ClassCourseListReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, ClassCourseListReply reply) {
                showData(reply.data, loadType == 0);
                // Paging ends only once the list is non-empty and holds at least the server's
                // count. Example: an empty first page with count 0 leaves the footer off and moves
                // pageIndex to 2, so the next load-more asks for page 2.
                if (adapter.getCount() >= reply.count && adapter.getCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A 204 reply skips the base error handling and is shown as an empty result.
                if (code != 204) {
                    super.onError(code, msg);
                }
                showData(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showData(List<ClassCourseListReply.DataBean> data, boolean refresh) {
        if (adapter == null) {
            adapter = new ClassCourseListAdapter();
            recyclerView.setAdapter(adapter);
        }
        recyclerView.a(new BaseRecyclerAdapter.ItemClickListener<ClassCourseListReply.DataBean>() {

            @Override
            public void onItemClick(View view, int position, ClassCourseListReply.DataBean entity) {
                // The course id is turned into a string by concatenation before it is handed on,
                // together with the fixed title 班级课程.
                CourseVideoLauncher.launchCourse(mActivity, "班级课程", entity.courseId + "");
            }
        });

        if (refresh) {
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
    }

}
