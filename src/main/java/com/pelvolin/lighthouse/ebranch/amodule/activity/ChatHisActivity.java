/*
 * Older-history view for the same forum or private chat, chosen from the "chatObj" or "data" extra
 * in the same way as the live chat screen. Each pull-to-refresh issues one history request passing
 * cursorTime. cursorTime starts at the current time and then moves to the createTime of the first
 * message of each non-empty reply. Returned pages are deduplicated against the rows already shown
 * and inserted at the top of the adapter. The list is then scrolled so the row that was on top
 * before stays in view. There is no polling and load-more is disabled, so pulling down is the only
 * way to load older messages.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.ChatMessageAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class ChatHisActivity extends ToolbarActivity {
    private ZRecyclerView listView;
    private boolean isForum;
    private ChatMessageAdapter messageAdapter;
    private ContactListReply contact;
    private ContactListReply.UsersBean user;
    /**
     * Starts at the time the screen was created; after each non-empty reply it holds the
     * createTime of that reply's first element.
     */
    private long cursorTime;  // 分页参数
    private String[] requestTasks = new String[1];
    private String userId, peerName;
    private int chatType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_chat_his);

        cursorTime = System.currentTimeMillis();
        contact = (ContactListReply) params.getParcelable("chatObj");
        user = params.getParcelable("data");
        // 检测数据有效性
        if (contact == null && user == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
            return;
        }
        isForum = contact != null;// 标志是论坛还是个人对话 ，页面使用，用于适配不同的标题样式

        if (isForum) {
            userId = UserSession.getOrgId();
            peerName = UserSession.getBranch();
            chatType = 1;// 论坛
            getTitleView().setTextSize(14);
            setToolbarTitle("支部论坛");
        } else {
            peerName = user.userName;
            userId = user.id;
            chatType = 0;// 私聊
            getTitleView().setTextSize(16);
            setToolbarTitle(peerName);
        }
        bindZClickMethods();
    }

    @Override
    public void onStop() {
        super.onStop();
        listView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTasks);
        super.onDestroy();
    }

    private void bindZClickMethods() {
        listView = (ZRecyclerView) findView(R.id.zrecyclerview);
        listView.setIsShowNoMore(false);
        listView.setLoadMoreEnabled(false);
        listView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                readActivityParams();
            }

            @Override
            public void onLoadMore() {

            }
        });
        listView.refreshWithPull();
    }

    public void readActivityParams() {
        // Unlike the live screen, this passes cursorTime as the fourth argument, 0 as the fifth
        // and 1 as the last.
        requestTasks[0] = BranchApi.fetchChatHistory(chatType, 30, userId, cursorTime, 0, 1, new ResultCallback(ChatHistoryMessageReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (ChatHistoryMessageReply) reply);
            }

            public void handleReply(Response response, ChatHistoryMessageReply reply) {
                showMessages(reply.data);
                if (reply.data != null && reply.data.size() > 0) {
                    // The first element's time becomes the value sent with the next pull.
                    cursorTime = reply.data.get(0).createTime;
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // On error, showMessages(null) still makes sure the adapter exists.
                showMessages(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                listView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showMessages(List<ChatHistoryMessageReply.DataBean> data) {
        if (messageAdapter == null) {
            if (contact != null) {
                // Built with true as the second argument, where the live chat screen passes false.
                messageAdapter = new ChatMessageAdapter(contact, true);
            } else {
                messageAdapter = new ChatMessageAdapter(user.logo, true);
            }
            listView.setAdapter(messageAdapter);
        }
        if (data != null && data.size() > 0) {
            removeDuplicates(messageAdapter.getDatas(), data);
            // Older pages go in front of the current rows; notifyChanged then redraws the whole
            // list.
            messageAdapter.getDatas().addAll(0, data);// 第一个参数表示从哪个位置添加
            messageAdapter.notifyChanged();
            // Keeps the reading position. Example: with 10 rows shown and 30 new ones, the list
            // holds 40 and scrolls to index 30, the row that was on top before. On the first page,
            // 30 of 30 rows scroll to index 29, the last one.
            listView.getRecyclerView().scrollToPosition(messageAdapter.getDatas().size() > data.size() ? data.size() : data.size() - 1);// 止在最新的数据位置
        }
    }

    /**
     * Same in-place rule as on the live screen: each shown message removes at most one reply entry
     * with an equal non-null chatId.
     */
    private void removeDuplicates(List<ChatHistoryMessageReply.DataBean> src, List<ChatHistoryMessageReply.DataBean> tar) {
        for (ChatHistoryMessageReply.DataBean d : src) {
            for (int i = 0; i < tar.size(); i++) {
                if (d.chatId != null && d.chatId.equals(tar.get(i).chatId)) {
                    tar.remove(i);
                    break;
                }
            }
        }
    }
}
