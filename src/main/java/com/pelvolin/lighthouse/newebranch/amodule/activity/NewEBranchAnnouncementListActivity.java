/*
 * Paged list of notices. A pull-to-refresh resets to page 1 and replaces the rows, while load-more
 * appends the next page. The page index advances only while the adapter still holds fewer rows
 * than the server's total count; once the total is reached, the list shows its no-more footer.
 * Tapping a row updates its status locally and opens the detail screen as a notice (type "1").
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewAnnouncementAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.NewAnnouncementListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

/**
 * 通知公告列表
 */
public class NewEBranchAnnouncementListActivity extends ToolbarActivity {
    private ZRecyclerView listView;

    private NewAnnouncementAdapter adapter;
    /**
     * A single slot, overwritten by each page request, so onDestroy cancels only the latest one.
     */
    private String[] requests = new String[1];
    /**
     * 1-based number of the next page to fetch.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcementlist);
        setToolbarTitle("通知公告");

        readActivityParams();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more indicator that is still running when the screen stops.
        listView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requests);
        super.onDestroy();
    }

    private void readActivityParams() {
        listView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        listView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_pullrecycler_empty, null));
        listView.setIsProceeConflict(true);
        listView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and clears the no-more state, so load-more works again after
                // the end was reached earlier.
                pageIndex = 1;
                listView.setNoMore(false);
                inflateWithToolbar(0);
            }

            @Override
            public void onLoadMore() {
                inflateWithToolbar(1);
            }
        });
        // Starts an initial refresh, which goes through onRefresh and loads page 1.
        listView.refreshWithPull();
    }

    /**
     * Mode 0 replaces the rows and mode 1 appends. Example with 20 rows per page and count 45:
     * page 1 gives 20 < 45, so pageIndex becomes 2; page 2 gives 40, so it becomes 3; page 3 gives
     * 45 >= 45, so no-more is shown and pageIndex stays at 3.
     */
    public void inflateWithToolbar(final int mode) {
        requests[0] = EBranchApi.getAnnouncementListByPage(pageIndex, new ResultCallback(NewAnnouncementListReply.class) {
            @Override
            public void onSuccess(Response call, BaseReply reply) {
                NewAnnouncementListReply bean = (NewAnnouncementListReply) reply;
                showAnnouncements(bean.data, mode == 0);
                // The server's total count is compared with the number of rows the adapter holds
                // after the merge.
                if (adapter.getDataCount() >= bean.count) {//数据全部加载完毕
                    listView.showNoMore(true, 20, adapter.getDatas());
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure, showAnnouncements is still called with null, so the adapter is
                // created and attached even when the first load fails.
                showAnnouncements(null, mode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Placed in onFinished so the indicator stops whichever way the request ended.
                listView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * The adapter and its click listener are created lazily on the first result, whether that is
     * data or an error.
     */
    public void showAnnouncements(List<NewAnnouncementListReply.ListBean> list, boolean newList) {
        if (adapter == null) {
            adapter = new NewAnnouncementAdapter();
            listView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewAnnouncementListReply.ListBean>() {
                @Override
                public void onItemClick(View view, int pos, NewAnnouncementListReply.ListBean dataBean) {
                    if (!TextUtils.isEmpty(dataBean.announcementId)) {
                        // The row's status is updated in place before notifyChanged, so the row is
                        // redrawn with the new status without a reload.
                        dataBean.status = 1;
                        Bundle b = new Bundle();
                        b.putString("id", dataBean.announcementId);
                        // Any type other than "0" makes the detail screen load the notice
                        // endpoint.
                        b.putString("type", "1");
                        ActivityStack.startActivityWithBundle(activity, NewEBranchAnnouncementDetailActivity.class, "data", b);
                        adapter.notifyChanged();
                    }
                }
            });
        }
        if (newList) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }
}
