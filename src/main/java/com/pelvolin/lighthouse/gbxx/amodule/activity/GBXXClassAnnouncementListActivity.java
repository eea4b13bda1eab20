/*
 * Lists a class's announcements twenty per page, with pull-to-refresh and load-more. The class id
 * comes from the intent, and page starts at 1 and only moves forward after a reply that leaves
 * items still to load. Refresh resets the page and replaces the adapter's data, load-more appends
 * the next page, and each request ends by closing the pull or load indicator. Tapping an item
 * opens the detail screen with that announcement's id.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ClassAnnouncementAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class GBXXClassAnnouncementListActivity extends ToolbarActivity {
    private ZRecyclerView             recyclerView;
    /**
     * 页面变量
     */
    private String                    classId;
    private int                       page;
    private ClassAnnouncementAdapter  adapter;
    /**
     * 请求队列
     */
    private String[] requests = new String[1];
  
    public GBXXClassAnnouncementListActivity() {
        // Paging is 1-based, so the first request asks for page 1.
        page = 1;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_class_courserank);
        setToolbarTitle("通知公告");
        classId = getIntent().getStringExtra("classId");
        readActivityParams();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Closes any running pull or load indicator when the screen stops.
        recyclerView.setPullLoadMoreCompleted();
    }
    
    @Override
    public void onDestroy() {
        // Cancels the outstanding list request before teardown.
        HttpRequestUtils.cancelRequests(requests);
        super.onDestroy();
    }

    private void readActivityParams() {
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        // Shown by the list when it has no items.
        recyclerView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 and re-enables load-more before fetching in
                // replace mode.
                page = 1;
                recyclerView.setNoMore(false);
                requestAnnouncements(0);
            }
            
            @Override
            public void onLoadMore() {
                // Load-more fetches the current page, which the last reply has already advanced.
                requestAnnouncements(1);
            }
        });
        // Starts the first load through the pull-refresh path.
        recyclerView.refreshWithPull();
    }
    
    /**
     * mode为0时刷新列表，否则加载下一页.
     */
    public void requestAnnouncements(final int mode) {
        // There is only one slot, so a new request overwrites the handle of the previous one.
        requests[0] = GbxxApi.requestClassAnnouncementList(page, 20, UserSession.getUserId(), classId, new ResultCallback(ClassAnncounceListReply.class) {
            @Override
            public void onSuccess(Response call, BaseReply baseReply) {
                handleReply(call, (ClassAnncounceListReply) baseReply);
            }
            
            public void handleReply(Response call, ClassAnncounceListReply reply) {
                showAnnouncements(reply.data, mode == 0);
                // Stops paging once the adapter holds at least reply.count items. For example,
                // with a count of 45, successive pages bring the adapter to 20, 40 and then 45
                // items; page moves to 2 and then 3, and after that no-more is set. An empty
                // adapter never sets no-more and still advances page.
                if (adapter.getItemCount() >= reply.count && adapter.getItemCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                }
            }
    
            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                // Passes null so the adapter is still created and, on a refresh, its data is set
                // to null.
                showAnnouncements(null, mode == 0);
            }
            
            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the pull or load indicator when the request ends.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showAnnouncements(List<ClassAnncounceListReply.DataBean> data, boolean isClear) {
        // The adapter and its click listener are made on the first reply, not in onCreate.
        if (adapter == null) {
            adapter = new ClassAnnouncementAdapter(false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<ClassAnncounceListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, ClassAnncounceListReply.DataBean bean) {
                    // Passes the id under "classannounceId", the key the detail screen reads from
                    // params.
                    ActivityStack.startActivityWithString(activity, GBXXClassAnnouncementDetailActivity.class, "classannounceId", bean.classAnnounceId);
                }
            });
        }
        // When isClear is true the rows are replaced; otherwise the page is appended.
        if (isClear) {
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
    }
}
