/*
 * Runs one chat screen, either the branch forum or a private chat, depending on which Parcelable
 * extra is present. onCreate fixes the receiver id, the receiver name and the chatType that every
 * request uses. Polling runs only between onStart and onStop: pollTask refreshes the list, and its
 * onRefresh listener calls loadNewMessages, which fetches messages after lastTime and appends the
 * unseen ones. Sending text or a picture ends with another refresh, so a sent message appears
 * through the same path. Request tags are kept in requestTasks and cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.stats.FilePicker;
import com.pelvolin.lighthouse.ebranch.amodule.activity.ChatHisActivity;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.ChatAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatPicUploadFileReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

import okhttp3.Response;

/**
 * 聊天: the branch forum (extra "chatObj", the branch's contacts) or a private chat (extra "data",
 * the peer). New messages are polled every 10 seconds; text and one picture at a time are sent;
 * the toolbar's right icon opens the history.
 */
public class NewEBranchChatActivity extends ToolbarActivity implements View.OnClickListener {
    private ZRecyclerView listView;
    private EditText inputView;
    private ChatAdapter messageAdapter;
    private ContactListReply contact;
    private ContactListReply.UsersBean user;
    private String receiveId, receiveName;
    /**
     * 1 for the forum and 0 for a private chat; passed to every EBranchApi call.
     */
    private int chatType;
    /**
     * createTime of the newest appended message. It starts at 0, so the first poll asks from 0.
     */
    private long lastTime;
    /**
     * Blocks a second text send until the first one has finished.
     */
    private boolean sending;
    /**
     * Slot 0 holds the history poll, 1 the text send, 2 the upload and 3 the picture send. Each
     * slot keeps only the latest tag, so a newer request overwrites the older one.
     */
    private String[] requestTasks = new String[4];

    private Handler handler = new Handler();
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once the activity is finishing; onStop also removes any pending
            // run.
            if (!isFinishing()) {
                // Asks the list to refresh; its onRefresh listener below does the actual load.
                listView.refresh();
                // Reschedules itself every 10000 ms. Only one chain runs because onStart removes
                // any pending run before posting.
                handler.postDelayed(this, 10000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contact = params.getParcelable("chatObj");
        user = params.getParcelable("data");
        // Either extra is enough. With neither, the screen closes before any view is set, so
        // listView stays null.
        if (contact == null && user == null) {
            ToastUtils.show("数据传递错误");
            finish();
            return;
        }
        setContentView(R.layout.activity_ebranch_chat);
        setRightIcon(R.drawable.icon_chat_history);
        // The forum wins when both extras are present. It addresses the user's own organisation id
        // and branch name.
        if (contact != null) {
            receiveId = UserSession.getOrgId();
            receiveName = UserSession.getBranch();
            chatType = 1;
            setToolbarTitle("支部论坛");
            messageAdapter = new ChatAdapter(contact, false);
        } else {
            receiveId = user.id;
            receiveName = user.userName;
            chatType = 0;
            setToolbarTitle(receiveName);
            messageAdapter = new ChatAdapter(user.logo, false);
        }
        inputView = getView(R.id.et_input);
        getView(R.id.btn_send).setOnClickListener(this);
        getView(R.id.iv_add).setOnClickListener(this);
        listView = getView(R.id.zrecyclerview);
        // User pull gestures are off, so refreshes come only from pollTask and from the send
        // callbacks.
        listView.setRefreshEnabled(false);
        listView.setLoadMoreEnabled(false);
        listView.setAdapter(messageAdapter);
        listView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadNewMessages();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // listView is null when onCreate returned early.
        if (listView != null) {
            // Removing first keeps a restart from starting a second 10-second chain; post runs the
            // first poll right away.
            handler.removeCallbacks(pollTask);
            handler.post(pollTask);
        }
    }

    @Override
    protected void onStop() {
        // No polling while the screen is stopped.
        handler.removeCallbacks(pollTask);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels every stored tag; slots never used are still null.
        HttpRequestUtils.cancelRequests(requestTasks);
        super.onDestroy();
    }

    /** Asks for the messages after the newest one shown, and appends those not shown yet. */
    private void loadNewMessages() {
        // The tag goes into slot 0, so onDestroy can cancel a poll that is still running.
        requestTasks[0] = EBranchApi.getChatHistory(chatType, 30, receiveId, 0, lastTime, 0,
                new ResultCallback<ChatHistoryMessageReply>(ChatHistoryMessageReply.class) {
                    @Override
                    public void onSuccess(Response response, ChatHistoryMessageReply reply) {
                        List<ChatHistoryMessageReply.DataBean> data = reply.data;
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        // Drops every reply item whose chatId is already shown. The inner loop
                        // runs backwards, so remove(i) does not skip the next item. Example: shown
                        // chatIds {a, b} and reply [b, c] leave [c].
                        for (ChatHistoryMessageReply.DataBean shown : messageAdapter.getDataList()) {
                            for (int i = data.size() - 1; i >= 0; i--) {
                                if (shown.chatId != null && shown.chatId.equals(data.get(i).chatId)) {
                                    data.remove(i);
                                }
                            }
                        }
                        if (!data.isEmpty()) {
                            // The last remaining item's createTime becomes the new lower bound, so
                            // the reply's order decides which time is kept. In the example above
                            // it is c's createTime.
                            lastTime = data.get(data.size() - 1).createTime;
                            messageAdapter.addDatas(data);
                            listView.getRecyclerView().scrollToPosition(messageAdapter.getItemCount() - 1);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // 204 is treated as "nothing new" and stays silent; any other code goes to
                        // the default error handling.
                        if (code != 204) {
                            super.onError(code, message);
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Ends the list's refresh state that pollTask started, so the next refresh
                        // can begin.
                        listView.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void onRightButtonClick() {
        if (contact != null) {
            // Passes on the same extra key this screen was started with, so the history screen
            // shows the same chat.
            ActivityStack.startActivityWithParcelable(activity, ChatHisActivity.class, "chatObj", contact);
        } else {
            ActivityStack.startActivityWithParcelable(activity, ChatHisActivity.class, "data", user);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            sendText();
        } else if (v.getId() == R.id.iv_add) {
            FilePicker.pick(this, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // Only the first picked path is uploaded, and any others are ignored.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        List<String> images = Matisse.obtainPathResult(data);
                        if (images != null && images.size() > 0) {
                            uploadPicture(images.get(0));
                        }
                    }
                }
            });
        }
    }

    private void sendText() {
        String text = inputView.getText().toString().trim();
        // Text that is only whitespace trims to empty and is not sent.
        if (sending || TextUtils.isEmpty(text)) {
            return;
        }
        sending = true;
        requestTasks[1] = EBranchApi.sendTextMessage(text, chatType, receiveId, receiveName, new ResultCallback(BaseReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                // The input is cleared only after a successful send, so text that failed stays for
                // another try. The refresh then shows the sent message.
                inputView.getText().clear();
                listView.refresh();
            }

            @Override
            public void onFinished() {
                // Resets the guard so the next send can go.
                sending = false;
            }
        });
    }

    private void uploadPicture(String path) {
        // First of two steps: upload the file, then send the returned address as a chat message.
        requestTasks[2] = HttpHeaderUtil.uploadFile("https://ebranch.example/app-ebranch/native/app/uploadFiles", "file", new File(path),
                new ResultCallback<ChatPicUploadFileReply>(ChatPicUploadFileReply.class, this) {
                    @Override
                    public void onSuccess(Response response, ChatPicUploadFileReply reply) {
                        // Sends only when the reply reports success and the first file has an
                        // address. Otherwise the picture is dropped without telling the user.
                        if (reply.success && reply.files != null && reply.files.size() > 0 && reply.files.get(0).address != null) {
                            sendPicture(reply.files.get(0).address);
                        }
                    }
                });
    }

    private void sendPicture(String address) {
        requestTasks[3] = EBranchApi.sendAttachmentMessage(address, chatType, receiveId, receiveName, new ResultCallback(BaseReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                listView.refresh();
            }

            @Override
            public void onError(int code, String message) {
                // Shows a fixed message in place of the default error handling.
                ToastUtils.show("发送失败，稍后请重新发送");
            }
        });
    }
}
