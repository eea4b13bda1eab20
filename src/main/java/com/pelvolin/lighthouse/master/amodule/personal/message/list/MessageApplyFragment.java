/*
 * Lists messages from a second message endpoint, using the same paging and display flow as
 * MessageAllFragment. The list's refresh and load-more callbacks go through loadPage, which asks
 * for 20 rows at the shared `page` and hands the reply to showItems. showItems builds the adapter
 * once and then replaces rows on refresh or appends them on load-more. A next_page of -1 ends the
 * list, and any other value becomes the page for the next load-more. Tapping a row opens the
 * detail screen, and an OK result triggers a new pull refresh.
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
 * 用户中心-消息中心-队列消息Fragment
 */
public class MessageApplyFragment extends ZClickFragment {
    private ZRecyclerView recyclerView;
    private MessageListAdapter adapter;
    /**
     * Page to request next. It starts at 1, is reset to 1 by onRefresh, and otherwise changes only
     * when a reply succeeds.
     */
    private int page = 1;
    /**
     * Single-slot tag holder. Each request replaces the stored tag, so onDestroy cancels only the
     * most recent one.
     */
    private String[] requestTags = new String[1];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a refresh or load-more animation that is still running when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // The pending request is cancelled before super.onDestroy so no reply is delivered to a
        // torn-down fragment.
        HttpRequestUtils.cancelRequests(requestTags);
        super.onDestroy();
    }

    public static MessageApplyFragment newInstance() {
        Bundle bundle = new Bundle();
        MessageApplyFragment fragment = new MessageApplyFragment();
        fragment.setArguments(bundle);
        // No arguments are put in the bundle.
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
        // Shown by the list whenever it has no rows.
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_empty_message, null));

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting page must come before loadPage, which reads it. setNoMore(false)
                // re-enables load-more that an earlier -1 reply had turned off.
                page = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                // Requests whatever page the previous successful reply stored in `page`.
                loadPage(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load reuses pull-to-refresh so that onRefresh's page and no-more resets apply.
        recyclerView.refreshWithPull();
    }

    /**
     * Description     加载数据
     */
    public void loadPage(final int loadType) {
        MessageListPersonalApply apply = new MessageListPersonalApply();
        apply.pageNo = page;
        // The 20 here must match the page size given to showNoMore.
        apply.pageSize = 20;

        requestTags[0] = HttpHeaderUtil.get("https://mobile.portal.example/member/dtapp/getQueueMsg", apply, new ResultCallback<MessageListPersonalReply>(MessageListPersonalReply.class) {
            @Override
            public void onSuccess(Response response, MessageListPersonalReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, MessageListPersonalReply reply) {
                //展示数据
                showItems(reply.data, loadType == 0);

                // next_page is turned into text before comparing. For example, 5 becomes the next
                // page to request, and -1 marks the end without touching page.
                if ("-1".equals("" + reply.next_page)) {
                    recyclerView.showNoMore(true, 20, adapter.getDatas());
                } else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull indicator once the request is done.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // An error still calls showItems with null so the adapter exists. Page stays the
                // same, so a later load-more retries it.
                showItems(null, loadType == 0);
            }
        });
    }

    public void showItems(List<MessageListPersonalReply.DataBean> data, boolean isRefresh) {
        // Created lazily on the first reply, together with the row click handler.
        if (adapter == null) {
            adapter = new MessageListAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<MessageListPersonalReply.DataBean>() {

                @Override
                public void onItemClick(View view, int pos, MessageListPersonalReply.DataBean itemData) {
                    Intent intent = new Intent(mActivity, MessageDetailActivity.class);
                    // Passes the row's infoId and infoType to the detail screen as extras.
                    intent.putExtra("infoId", itemData.infoId);
                    intent.putExtra("infoType", itemData.infoType);
                    startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                        //返回成功后刷新数据

                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                // Refreshes from the first page when the detail screen reports
                                // RESULT_OK.
                                recyclerView.refreshWithPull();
                            }
                        }
                    });
                }
            });
        }

        // isRefresh is true only for loadType 0. It chooses between adapter.setDatas and
        // adapter.addDatas for the new data.
        if (isRefresh) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }
    }


}
