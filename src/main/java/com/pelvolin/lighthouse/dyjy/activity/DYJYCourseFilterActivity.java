/*
 * Keeps the current query in fields (classification, recommend flag, keyword, compulsory choice)
 * and reloads from page 1 whenever one changes: search and the filter dialog set a field, then
 * call refreshWithPull. The classification list for the dialog loads once, alongside the first
 * page, and the filter button does nothing until it has arrived. Paging stops when the adapter
 * holds as many rows as the reply's count. The protected methods at the end are the hooks a
 * subclass replaces; both request handles are cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.dyjy.adapter.CourseResourceAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.coursedetail.CourseVideoLauncher;
import com.pelvolin.lighthouse.dyjy.widget.FilterDialog;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceTypeReply;
import com.zcolin.gui.c;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 课程筛选: the course library (extras title, isRecommend, typeId, queryflag: 1 for the topic
 * classifications), searched by name and filtered by classification and compulsory flag through
 * {@link FilterDialog}; a row adds the course to my courses or opens it. The cadre learning's screen
 * is this one over its own requests, adapter, course launcher and filter dialog.
 */
public class DYJYCourseFilterActivity extends ToolbarActivity {

    private ZRecyclerView                         recyclerView;
    private EditText                              keywordView;
    private BaseRecyclerAdapter<CourseResourceListReply.DataBean> adapter;
    /**
     * Null until loadTypes succeeds, or when the reply has no list; filter() does nothing while it
     * is null.
     */
    private ArrayList<CourseResourceTypeReply.Type> types;
    private String                                title;
    private boolean                               isRecommend;
    /**
     * Starts from the typeId extra and is replaced by the dialog's choice; it becomes null when
     * the dialog returns no type.
     */
    private String                                classificationId;
    private int                                   queryFlag;
    /** FilterDialog's index: 0 no limit, 1 elective, 2 compulsory. */
    private int                                   required;
    /**
     * Null when the search box is empty after trimming.
     */
    private String                                keyword;
    private int                                   pageIndex      = 1;
    /**
     * Slot 0 holds the course list request, slot 1 the classification request.
     */
    private String[]                              requestHandles = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_course_filter);
        title = params.getString("title");
        isRecommend = params.getBoolean("isRecommend");
        classificationId = params.getString("typeId");
        queryFlag = params.getInt("queryflag");
        setToolbarTitle(title);
        keywordView = getView(R.id.et_keyword);
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadCourses(0);
            }

            @Override
            public void onLoadMore() {
                loadCourses(1);
            }
        });
        // The first page and the classification list are requested together, and neither waits for
        // the other.
        recyclerView.refreshWithPull();
        loadTypes();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void loadTypes() {
        requestHandles[1] = requestTypes(queryFlag, new ResultCallback<CourseResourceTypeReply>(CourseResourceTypeReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceTypeReply reply) {
                // Copied into an ArrayList because filterDialog takes that type.
                types = reply.list == null ? null : new ArrayList<>(reply.list);
            }
        });
    }

    /**
     * loadType 0 replaces the list, 1 appends; paging stops at the server's count.
     */
    public void loadCourses(final int loadType) {
        // Maps the dialog index to the request's openFlag: 1 (elective) becomes "0", 2
        // (compulsory) becomes "1", and 0 (no limit) becomes null. E.g. required 2 sends "1".
        String openFlag = required == 1 ? "0" : required == 2 ? "1" : null;
        requestHandles[0] = requestCourses(classificationId, isRecommend, keyword, pageIndex, openFlag, new ResultCallback<CourseResourceListReply>(CourseResourceListReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceListReply reply) {
                if (adapter == null) {
                    adapter = createAdapter();
                    recyclerView.setAdapter(adapter);
                    // The click listener is set once, together with the adapter; a row opens the
                    // course under this screen's title, with its numeric courseId turned into a
                    // string.
                    adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CourseResourceListReply.DataBean>() {
                        @Override
                        public void onItemClick(View view, int position, CourseResourceListReply.DataBean data) {
                            openCourse(title, String.valueOf(data.courseId));
                        }
                    });
                }
                if (loadType == 0) {
                    adapter.setDatas(reply.data);
                } else {
                    adapter.addDatas(reply.data);
                }
                // Compares rows held against the server's total. E.g. with count 45, 40 rows held
                // asks for another page, and 45 stops paging.
                if (adapter.getDataCount() >= reply.count) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @ZClick(R.id.tv_search)
    private void search(View v) {
        // Trimmed so a box of only spaces clears the keyword instead of searching for spaces.
        String text = keywordView.getText().toString().trim();
        keyword = text.length() == 0 ? null : text;
        // The refresh reloads the list from page 1 with the new keyword.
        recyclerView.refreshWithPull();
    }

    @ZClick(R.id.tv_filter)
    private void filter(View v) {
        // Classifications not loaded yet, or their load failed: the tap is ignored.
        if (types == null) {
            return;
        }
        filterDialog(types, classificationId, required, new c.b<HashMap>() {
            @Override
            public boolean a(HashMap map) {
                // The dialog returns its picks under keys "0" (group), "1" (type) and "2"
                // (required index).
                CourseResourceTypeReply.Type group = (CourseResourceTypeReply.Type) map.get("0");
                CourseResourceTypeReply.Type type = (CourseResourceTypeReply.Type) map.get("1");
                // "-1" is the group's "no limit" item: the whole group.
                classificationId = type == null ? null : "-1".equals(type.classificationId) ? group.classificationId : type.classificationId;
                // Unboxed here, so the dialog's map has to hold an Integer under key "2" or this
                // throws.
                required = (Integer) map.get("2");
                recyclerView.refreshWithPull();
                return true;
            }
        }).show();
    }

    protected String requestTypes(int queryFlag, ResultCallback<CourseResourceTypeReply> callback) {
        return DyjyRequests.loadCourseResourceTypes(false, false, queryFlag, callback);
    }

    protected String requestCourses(String classificationId, boolean isRecommend, String keyword, int pageIndex, String openFlag,
                                    ResultCallback<CourseResourceListReply> callback) {
        return DyjyRequests.loadCourseResources(classificationId, isRecommend, keyword, pageIndex, openFlag, callback);
    }

    protected BaseRecyclerAdapter<CourseResourceListReply.DataBean> createAdapter() {
        return new CourseResourceAdapter(false);
    }

    protected void openCourse(String title, String courseId) {
        CourseVideoLauncher.launchCourse(activity, title, courseId);
    }

    /**
     * Seeds the dialog with the current classification and required index so it opens on the
     * present choice.
     */
    protected c filterDialog(ArrayList<CourseResourceTypeReply.Type> types, String classificationId, int required, c.b<HashMap> callback) {
        return FilterDialog.create(activity).setFilter(types, classificationId, required).setCallback(callback);
    }
}
