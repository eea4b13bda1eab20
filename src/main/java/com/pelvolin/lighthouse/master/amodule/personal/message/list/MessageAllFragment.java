/*
 * Shows a paged list of all of the user's messages in a pull-to-refresh recycler view. Both pull
 * callbacks call loadPage, which requests 20 rows for the current `page`. The reply goes to
 * showItems, which creates the adapter on first use and then replaces or appends rows. A refresh
 * resets `page` to 1, and each successful reply either moves `page` to the server's next_page or
 * ends the list when next_page is -1. Tapping a row opens the message detail screen, and an OK
 * result from that screen starts a new pull refresh.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.personal.message.adapter.MessageListAdapter;
import com.pelvolin.lighthouse.master.amodule.personal.message.activity.MessageDetailActivity;
import com.pelvolin.lighthouse.master.http.entity.MessageListPersonalApply;
import com.pelvolin.lighthouse.master.http.entity.MessageListPersonalReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.Response;

/**
 * 消息中心-所有消息Fragment
 */

public class MessageAllFragment extends ZClickFragment {
    private ZRecyclerView recyclerView;
    private MessageListAdapter adapter;
    /**
     * Page number sent with the next request. A refresh sets it back to 1, and only a successful
     * reply changes it otherwise.
     */
    private int page = 1;
    /**
     * Holds one slot, so each loadPage overwrites the previous tag and onDestroy passes only the
     * latest request to cancelRequests.
     */
    private String[] requestTags = new String[1];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears any refresh or load-more indicator that is still running when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending request before teardown so its callbacks do not run against a
        // destroyed fragment.
        HttpRequestUtils.cancelRequests(requestTags);
        super.onDestroy();
    }

    public static MessageAllFragment newInstance() {
        Bundle bundle = new Bundle();
        MessageAllFragment fragment = new MessageAllFragment();
        // The arguments bundle is empty. No extras are read back from it.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_orgstudy_video;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        //处理下拉刷新未结束时上拉加载的冲突
        recyclerView.setIsProceeConflict(true);
        // Inflated without a parent and handed to the list to show when there are no rows.
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_empty_message, null));

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The page is reset before loadPage because loadPage reads `page` when it builds
                // the request. Clearing no-more lets load-more work again after an earlier end.
                page = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                // Uses the page the last successful reply stored, so repeated load-mores walk
                // forward through the pages.
                loadPage(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load runs through the pull-refresh path, so onRefresh resets the paging state.
        recyclerView.refreshWithPull();
    }

    /**
     * Description     加载数据
     */
    public void loadPage(final int loadType) {
        MessageListPersonalApply apply = new MessageListPersonalApply();
        apply.pageNo = page;
        // This size matches the 20 passed to showNoMore below.
        apply.pageSize = 20;

        requestTags[0] = HttpHeaderUtil.get("https://mobile.portal.example/member/dtapp/getMyAllIms", apply, new ResultCallback<MessageListPersonalReply>(MessageListPersonalReply.class) {
            @Override
            public void onSuccess(Response response, MessageListPersonalReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, MessageListPersonalReply reply) {
                //展示数据
                showItems(reply.data, loadType == 0);

                // Concatenating with "" compares next_page as text. For example, next_page 3
                // stores page 3 for the next load-more, while -1 ends the list and leaves page
                // unchanged.
                if ("-1".equals("" + reply.next_page)) {
                    recyclerView.showNoMore(true, 20, adapter.getDatas());
                } else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull indicator after the request finishes.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Passes no rows so the adapter still gets created after a failed first load. Page
                // is not advanced, so the next load-more asks for the same page again.
                showItems(null, loadType == 0);
            }
        });
    }

    public void showItems(List<MessageListPersonalReply.DataBean> data, boolean isRefresh) {
        // The adapter and its click listener are set up once, on the first reply or error.
        if (adapter == null) {
            adapter = new MessageListAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<MessageListPersonalReply.DataBean>() {

                @Override
                public void onItemClick(View view, int pos, MessageListPersonalReply.DataBean itemData) {
                    Intent intent = new Intent(mActivity, MessageDetailActivity.class);
                    // The detail screen receives the row's infoId and infoType as extras under
                    // those key names.
                    intent.putExtra("infoId", itemData.infoId);
                    intent.putExtra("infoType", itemData.infoType);
                    startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                        //返回成功后刷新数据

                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                // Reloads from page 1 after the detail screen returns RESULT_OK.
                                recyclerView.refreshWithPull();
                            }
                        }
                    });
                }
            });
        }

        // true only for loadType 0 (refresh). It selects adapter.setDatas over adapter.addDatas.
        if (isRefresh) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }
    }


}
