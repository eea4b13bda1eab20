/*
 * Lists the upgrade briefs page by page. A refresh sets pageNo back to 1 and replaces the list.
 * Load-more increments pageNo and appends, and a failed load-more steps pageNo back, so the next
 * attempt asks for the same page. Loading stops once the list holds at least the server's count.
 * Tapping a brief fetches its detail and opens FileActivity with announcementContent as the "url"
 * extra. Both request slots are cancelled on destroy.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.UpgradeAssistantAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.UpgradeAssistantDetailApply;
import com.pelvolin.lighthouse.newebranch.http.entity.UpgradeAssistantListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 升级助手: the branch-upgrade briefs, 10 a page; a brief opens its full text.
 */
public class NewEbranchUpgradeAssistantActivity extends ToolbarActivity {
    private ZRecyclerView recyclerView;
    private UpgradeAssistantAdapter adapter;
    /**
     * The page last requested. loadPage reads it, so it must be set before each call.
     */
    private int pageNo = 1;
    private String[] requests = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_memberlist);
        setToolbarTitle("升级助手");
        adapter = new UpgradeAssistantAdapter(this);
        recyclerView = getView(R.id.zrecyclerview);
        recyclerView.setEmptyLayout(this, R.layout.view_pullrecycler_empty);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<UpgradeAssistantListReply.UpgradeAssistant>() {
            @Override
            public void onItemClick(View view, int position, UpgradeAssistantListReply.UpgradeAssistant item) {
                openDetail(item.announcementId);
            }
        });
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // Clears an earlier no-more state, so load-more works again after a refresh.
                recyclerView.setNoMore(false);
                loadPage(true);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request. onError undoes it if the page fails.
                pageNo++;
                loadPage(false);
            }
        });
        recyclerView.refreshWithPull();
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requests);
        super.onDestroy();
    }

    private void loadPage(final boolean isRefresh) {
        // Slot 0 keeps the handle of the latest list request for cancelling in onDestroy.
        requests[0] = EBranchApi.getUpgradeAssistantList(pageNo, new ResultCallback<UpgradeAssistantListReply>(UpgradeAssistantListReply.class) {
            @Override
            public void onSuccess(Response response, UpgradeAssistantListReply reply) {
                if (isRefresh) {
                    adapter.setDatas(reply.data);
                } else {
                    adapter.addDatas(reply.data);
                }
                // Compares the shown total with the server's count. Example: with count 23, two
                // pages give 20 items, so more remain. A third page brings 23, and 23 >= 23 stops
                // loading.
                recyclerView.setNoMore(adapter.getItemCount() >= reply.count);
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                // Only load-more rolls back, because a refresh always asks for page 1.
                if (!isRefresh) {
                    pageNo--;
                }
            }

            @Override
            public void onFinished() {
                // Ends the pull or load indicator in every outcome.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void openDetail(String announcementId) {
        requests[1] = EBranchApi.getUpgradeAssistantDetail(announcementId, new ResultCallback<UpgradeAssistantDetailApply>(UpgradeAssistantDetailApply.class, this) {
            @Override
            public void onSuccess(Response response, UpgradeAssistantDetailApply reply) {
                if (reply.data != null) {
                    // A null data leaves the screen as it is. The content is passed unchanged as
                    // the "url" extra.
                    ActivityStack.startActivityWithString(activity, FileActivity.class, "url", reply.data.announcementContent);
                }
            }
        });
    }
}
