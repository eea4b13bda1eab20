/*
 * Shows a paged list of one class's announcements, 20 per page, with pull-to-refresh and
 * load-more. Both paths go through inflateWithToolbar, whose callback hands items to showList and
 * then either marks the list finished or advances the page. Tapping an item opens the detail
 * screen, passing the item's title field as the announcement id.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;
import com.pelvolin.lighthouse.tadyjy.adapter.ClassAnnouncementAdapter;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply2;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 通知公告列表
 */
public class TADYJYClassAnnouncementListActivity extends ToolbarActivity {
    /**
     * Bound in readActivityParams; onStop and every request callback use it.
     */
    private ZRecyclerView listView;
    /**
     * Created, with its click listener, by the first showList call.
     */
    private ClassAnnouncementAdapter adapter;

    /**
     * Intent extra sent with every page request.
     */
    private String classId;

    /**
     * Next page to request: reset to 1 on refresh and advanced after a page that has not reached
     * the total.
     */
    private int page = 1;

    /**
     * Holds the latest request's handle so onDestroy can cancel it.
     */
    private String[] requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses a layout that provides the pullLoadMoreRecyclerView list found below.
        setContentView(R.layout.activity_dyjy_class_courserank);
        setToolbarTitle("通知公告");

        classId = getIntent().getStringExtra("classId");

        readActivityParams();
    }

    @Override
    public void onStop() {
        super.onStop();
        listView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requests);
        super.onDestroy();
    }

    private void readActivityParams() {

        listView = findView(R.id.pullLoadMoreRecyclerView);
        listView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));//设置空布局
        listView.setIsProceeConflict(true);//防滑动冲突
        listView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {    //refresh
                // Resetting the page and no-more flag makes the refresh replace the list with page
                // 1.
                page = 1;
                listView.setNoMore(false);
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {   //load more
                inflateWithToolbar(1);
            }
        });
        // Requests the first page through the same refresh path a user pull takes.
        listView.refreshWithPull();
    }


    /**
     * mode 0:refresh   1:loadmore
     */

    public void inflateWithToolbar(final int mode) {
        // Mode 0 replaces the list, mode 1 appends it.
        requests[0] = RequestBuilder.getClassAnnounce(page, 20, LoginSession.getUserId(), classId, new ResultCallback(ListReply2.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                ListReply2 reply = (ListReply2) r;
                showList(reply.items, mode == 0);
                // Stops once the adapter holds at least reply.total items and is not empty. With a
                // total of 25, page 1 leaves 20 and page becomes 2, and page 2 brings it to 25,
                // which sets no-more.
                if (adapter.getCount() >= reply.total && adapter.getCount() != 0) {
                    listView.setNoMore(true);
                } else {
                    page++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Every error code, 204 included, goes to the base handler; a null list then goes
                // through showList.
                super.onError(code, msg);
                showList(null, mode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load indicator after success and error alike.
                listView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showList(List<ListReply2.ListEntry> items, boolean isRefresh) {
        // The adapter and its click listener are set up only once, on the first response.
        if (adapter == null) {
            adapter = new ClassAnnouncementAdapter(false);
            listView.setAdapter(adapter);
            adapter.setItemClickListener(new com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.ItemClickListener<ListReply2.ListEntry>() {
                @Override
                public void onItemClick(View itemView, int position, ListReply2.ListEntry item) {
                    // The item's title field is sent under "classannounceId", the key the detail
                    // screen reads its id from.
                    ActivityStack.startActivityWithString(activity, TADYJYClassAnnouncementDetailActivity.class, "classannounceId", item.title);
                }
            });
        }
        if (isRefresh) {
            adapter.setItems(items);
        } else {
            adapter.addItems(items);
        }
    }
}
