/*
 * Shows a paged, pull-to-refresh list of course videos for one branch flag, and opens a course
 * when an item is tapped. newInstance packs the flag and type into arguments, and onCreate reads
 * them back. A refresh resets pageNo and calls loadCourses(0), which replaces the list. A
 * load-more calls loadCourses(1), which appends. Both hand their reply to showCourses, which
 * builds the adapter on the first reply. The first load waits for lazyLoad, and setEbranchFlag
 * reloads only after createView has run.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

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

public class CourseVideoFragment extends ZClickFragment {

    private ZRecyclerView recyclerView;
    private CourseResourceVideoAdapter adapter;

    private ArrayList<CourseResourceListReply.DataBean> courses = new ArrayList<>();
    private int pageNo = 1;
    private String ebranchFlag;
    private String ebranchType;

    private String[] requestTags = new String[1];

    public static CourseVideoFragment newInstance(String ebranchFlag, String ebranchType) {
        Bundle args = new Bundle();
        args.putString("ebranchFlag", ebranchFlag);
        // The key "ebrancType" is spelled the same way in onCreate; the two must change together
        // or ebranchType reads back as null.
        args.putString("ebrancType", ebranchType);
        CourseVideoFragment fragment = new CourseVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ebranchFlag = getArguments().getString("ebranchFlag");
        ebranchType = getArguments().getString("ebrancType");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more indicator when the fragment stops, so it is not left running
        // while the fragment is stopped.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTags);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        //课程视频列表
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setIsProceeConflict(true);
        //空view
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener(){
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and clears a no-more flag that a finished list may
                // have set, so load-more can run again.
                pageNo = 1;
                recyclerView.setNoMore(false);
                loadCourses(0);
            }

            @Override
            public void onLoadMore() {
                // pageNo is not advanced here; the success handler already moved it on after the
                // previous reply.
                loadCourses(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        recyclerView.refreshWithPull();
    }

    /**
     * refreshMode 0 replaces the list and any other value appends. The current pageNo is sent and
     * only the success path advances it, so a failed load-more asks for the same page next time.
     */
    public void loadCourses(final int refreshMode) {
        Map<String, String> map = new HashMap<>();
        map.put("ebranchFlag", ebranchFlag);
        map.put("pageNo", String.valueOf(pageNo));
        map.put("orgCode", UserSession.getOrgCode());
        HttpHeaderUtil.postJson(
                "https://portal.example/app-ebranch/native/app/course/ebruch/newcourselist",    //
                map,
                new ResultCallback<CourseResourceListReply>(CourseResourceListReply.class) {
                    @Override
                    public void onSuccess(Response response, CourseResourceListReply reply) {
                        // showCourses must run first because it creates the adapter that the count
                        // check below reads.
                        showCourses(reply.data, refreshMode == 0);

                        // Stops paging once the adapter holds at least the server's total. For
                        // example, count 25 with 25 rows shown sets no-more, while 20 rows moves
                        // pageNo on. A count of 0 never sets no-more.
                        if ((adapter.getDataCount()) >= reply.count && reply.count != 0) {  //总数加载完成
                            recyclerView.setNoMore(true);
                        } else {
                            pageNo++;
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        super.onError(code, errorMsg);
                        // Passing null still goes through showCourses, so the adapter and its
                        // click listener exist even when the very first request fails.
                        showCourses(null, refreshMode == 0);

                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after either outcome, so the pull and load-more indicators always
                        // stop.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 显示列表
     *
     * @param courses
     */
    public void showCourses(List<CourseResourceListReply.DataBean> courses, boolean isRefresh) {
        // The adapter is built lazily on the first reply rather than in createView.
        if (adapter == null) {
            adapter = new CourseResourceVideoAdapter(false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CourseResourceListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, CourseResourceListReply.DataBean data) {
                    // Opens the tapped course by its numeric courseId, turned into a string.
                    CourseLauncher.open(mActivity, "山东e支部", String.valueOf(data.courseId));
                }
            });
        }

        if (isRefresh) {
            adapter.setDatas(courses);
        } else {
            adapter.addDatas(courses);
        }
    }

    /**
     * Requires createView to have run, since it uses recyclerView; the reload it starts sends the
     * new flag.
     */
    public void setEbranchFlag(String ebranchFlag) {
        this.ebranchFlag = ebranchFlag;
        recyclerView.refreshWithPull();
    }
}
