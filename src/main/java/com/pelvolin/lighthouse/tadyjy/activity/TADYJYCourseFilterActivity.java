/*
 * Lists courses page by page and narrows them by keyword, classification and the elective or
 * compulsory choice. onCreate reads the extras and starts a pull refresh: onRefresh resets
 * pageIndex and reloads page one, and onLoadMore appends the next page. The search button and the
 * filter dialog only change keyword, classificationId and required and then refresh, so every
 * request is built in loadCourses from those shared fields. The classification tree loads once,
 * alongside the first page, and must arrive before the filter dialog can open. onDestroy cancels
 * both outstanding requests.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.tadyjy.adapter.MainFilterAdapter;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply6;
import com.pelvolin.lighthouse.tadyjy.entity2.TreeListReply;
import com.pelvolin.lighthouse.tadyjy.http.entity.CourseListReply;
import com.pelvolin.lighthouse.tadyjy.util.CourseVideoOpener;
import com.pelvolin.lighthouse.tadyjy.widget.FilterDialog;
import com.zcolin.gui.c;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 课程筛选 of the TA user: the course library (extras title, isRecommend, typeId, queryflag: 1 for
 * the topic classifications), searched by name and filtered by classification and compulsory flag
 * through {@link FilterDialog}; a row adds the course to my courses or opens it.
 */
public class TADYJYCourseFilterActivity extends ToolbarActivity {

    private ZRecyclerView                   recyclerView;
    private EditText                        keywordView;
    private MainFilterAdapter               adapter;
    /**
     * Copy of the classification tree. It stays null until loadTypes succeeds, and also when the
     * reply has no nodes; while it is null the filter button does nothing.
     */
    private ArrayList<TreeListReply.TreeNode> types;
    private String                          title;
    private boolean                         isRecommend;
    /**
     * Starts as the typeId extra. Null asks for every classification; otherwise it holds a node
     * name chosen in the filter dialog.
     */
    private String                          classificationId;
    private int                             queryFlag;
    /** FilterDialog's index: 0 no limit, 1 elective, 2 compulsory. */
    private int                             required;
    /**
     * Trimmed search text, or null when the box was blank, so an empty search sends no keyword.
     */
    private String                          keyword;
    /**
     * Next page to request, starting at 1. onRefresh resets it, and a page that leaves more to
     * fetch moves it on.
     */
    private int                             pageIndex      = 1;
    /**
     * Slot 0 holds the latest course-list request and slot 1 the classification request. Each new
     * load overwrites slot 0, so onDestroy cancels only the newest list request.
     */
    private String[]                        requestHandles = new String[2];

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
        // Starts the list through the pull-refresh listener, so the first page loads with the
        // paging state reset. loadTypes runs alongside it, and the two replies can arrive in
        // either order.
        recyclerView.refreshWithPull();
        loadTypes();
    }

    @Override
    public void onDestroy() {
        // Cancelling both handles keeps late replies away from the views of a destroyed screen.
        // HttpRequestUtilsTest shows that a cancelled request calls nothing back, not even
        // onFinished.
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void loadTypes() {
        requestHandles[1] = RequestBuilder.getCourseClassifications(false, false, queryFlag, new ResultCallback<TreeListReply>(TreeListReply.class) {
            @Override
            public void onSuccess(Response response, TreeListReply reply) {
                // The dialog later gets this copied list. A reply without nodes leaves types null,
                // so the filter stays closed.
                types = reply.nodes == null ? null : new ArrayList<>(reply.nodes);
            }
        });
    }

    /**
     * loadType 0 replaces the list, 1 appends; paging stops at the server's total.
     */
    public void loadCourses(final int loadType) {
        // Maps the dialog index to the server flag: required 1 (elective) sends "0", 2
        // (compulsory) sends "1", and 0 sends null, meaning no limit.
        String myselfType = required == 1 ? "0" : required == 2 ? "1" : null;
        requestHandles[0] = RequestBuilder.getCourseListByCategory(classificationId, isRecommend, keyword, pageIndex, myselfType, new ResultCallback<CourseListReply>(CourseListReply.class) {
            @Override
            public void onSuccess(Response response, CourseListReply reply) {
                // The adapter and its click listener are created only once, on the first
                // successful reply, and are reused for every later page.
                if (adapter == null) {
                    adapter = new MainFilterAdapter(false);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<ListReply6.ListEntry4>() {
                        @Override
                        public void onItemClick(View view, int position, ListReply6.ListEntry4 data) {
                            // Opens the course under this screen's title, passing the entry's
                            // numeric id as a string.
                            CourseVideoOpener.openCourseVideo(activity, title, String.valueOf(data.id));
                        }
                    });
                }
                if (loadType == 0) {
                    adapter.setDatas(reply.items);
                } else {
                    adapter.addDatas(reply.items);
                }
                // Example: if the first page holds 20 rows of a total of 25, then 20 < 25 and
                // pageIndex becomes 2. A load-more page of 5 brings the count to 25, which ends
                // paging. On refresh the count restarts from the replaced list.
                if (adapter.getDataCount() >= reply.total) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onFinished() {
                // onFinished runs after a failure as well as after success, so the refresh or
                // load-more indicator always stops here.
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @ZClick(R.id.tv_search)
    private void search(View v) {
        String text = keywordView.getText().toString().trim();
        keyword = text.length() == 0 ? null : text;
        // Refreshing restarts at page 1, so rows for a new keyword never mix with pages of the old
        // one.
        recyclerView.refreshWithPull();
    }

    @ZClick(R.id.tv_filter)
    private void filter(View v) {
        // The classification tree must have arrived first; until then the tap is ignored.
        if (types == null) {
            return;
        }
        // The dialog opens on the current classification and required index, so it shows the
        // choices last applied.
        FilterDialog.newInstance(activity).setData(types, classificationId, required).setCallback(new c.b<HashMap>() {
            @Override
            public boolean a(HashMap map) {
                // Key "0" holds the chosen group and "1" the chosen type. With no type chosen, the
                // filter covers every classification.
                TreeListReply.TreeNode group = (TreeListReply.TreeNode) map.get("0");
                TreeListReply.TreeNode type = (TreeListReply.TreeNode) map.get("1");
                // "-1" is the group's "no limit" item: the whole group.
                classificationId = type == null ? null : "-1".equals(type.name) ? group.name : type.name;
                // The cast and unboxing need an Integer under "2". It becomes the index that
                // loadCourses maps to the server flag.
                required = (Integer) map.get("2");
                recyclerView.refreshWithPull();
                return true;
            }
        }).show();
    }
}
