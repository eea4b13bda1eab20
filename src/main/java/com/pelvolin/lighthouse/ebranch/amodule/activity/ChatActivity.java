/*
 * Live chat screen for either a branch forum or a one-to-one conversation, chosen by whether the
 * params carry a "chatObj" contact or a "data" user. The forum case uses the session's
 * organisation id and branch name with chatType 1. The private case uses the user's id and name
 * with chatType 0. These three values go with every history, text and picture request. While the
 * screen is started, pollTask refreshes the list every 10 seconds, and each refresh fetches
 * history passing lastTime and appends messages not already shown. Text is sent in 2000-character
 * chunks one after another; a picked image is compressed, size-checked and uploaded, and its
 * returned address is then sent as an attachment message.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.BitmapUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.stats.ActivityBridge;
import com.pelvolin.lighthouse.common.stats.FilePicker;
import com.pelvolin.lighthouse.common.storage.StoragePaths;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.ChatMessageAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatPicUploadFileReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatSendMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

public class ChatActivity extends ToolbarActivity implements View.OnClickListener {
    private ZRecyclerView listView;
    /**
     * Four slots: 0 for the history fetch, 1 for a text chunk send, 2 for the picture upload and 3
     * for the picture message send. All of them are cancelled in onDestroy.
     */
    private String[] requestTasks = new String[4];
    private ImageView addButton;
    private EditText inputView;
    private Button sendButton;
    private String userId, peerName;
    private int chatType;
    /**
     * Set while a text message is being sent, so a second tap on send is ignored. It is cleared
     * when the last chunk succeeds or when any chunk fails.
     */
    private boolean sending;
    /**
     * createTime of the last message in the latest non-empty history reply. It is 0 until the
     * first such reply and is passed to every history request.
     */
    private long lastTime;

    private ChatMessageAdapter messageAdapter;
    private ContactListReply contact;
    private ContactListReply.UsersBean user;
    private ActivityBridge helper = new ActivityBridge();


    private Handler handler = new Handler();
    /**
     * Reschedules itself every 10000 ms until the activity is finishing. Each run calls
     * listView.refresh, which lands in onRefresh and then readActivityParams.
     */
    private Runnable pollTask = new Runnable() {

        @Override
        public void run() {
            if (!activity.isFinishing()) {
                if (listView != null) {
                    listView.refresh();
                }
                handler.postDelayed(this, 10000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_chat);
        setRightIcon(R.drawable.icon_chat_history);
        contact = (ContactListReply) params.getParcelable("chatObj");
        user = params.getParcelable("data");

        // Either object is enough; when both are present, the forum branch below wins.
        if (contact == null && user == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
            return;
        }
        if (contact != null) {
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
        initList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing the callback before posting keeps only one polling chain alive when onStart
        // runs again after onStop.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    @Override
    public void onStop() {
        listView.setPullLoadMoreCompleted();
        // Stops polling while the screen is not visible; onStart restarts it.
        handler.removeCallbacks(pollTask);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTasks);
        super.onDestroy();
    }

    @Override
    protected void onRightButtonClick() {
        // The history screen receives the same extra key and object this screen was opened with,
        // so it resolves the same chat type and target.
        if (contact != null) {
            ActivityStack.startActivityWithParcelable(activity, ChatHisActivity.class, "chatObj", contact);
        } else {
            ActivityStack.startActivityWithParcelable(activity, ChatHisActivity.class, "data", user);
        }
    }

    private void bindZClickMethods() {
        listView = (ZRecyclerView) findView(R.id.zrecyclerview);
        addButton = (ImageView) findView(R.id.iv_add);
        inputView = (EditText) findView(R.id.et_input);
        sendButton = (Button) findView(R.id.btn_send);
        addButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private void initList() {
        listView.setIsShowNoMore(false);
        // Load-more is disabled, so new messages only come in through refresh, either from a pull
        // or from pollTask.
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
        // The 30 and the three zero arguments are fixed; only lastTime changes between calls.
        requestTasks[0] = BranchApi.fetchChatHistory(chatType, 30, userId, 0, lastTime, 0, new ResultCallback(ChatHistoryMessageReply.class) {

            @Override
            public void onSuccess(Response response, BaseReply reply) {
                handleReply(response, (ChatHistoryMessageReply) reply);
            }

            public void handleReply(Response response, ChatHistoryMessageReply reply) {
                // showMessages runs before lastTime is updated, so its scroll check compares the
                // reply against the previous value.
                showMessages(reply.data);
                if (reply.data != null && reply.data.size() > 0) {
                    // lastTime moves to the createTime of the reply's last element.
                    lastTime = reply.data.get(reply.data.size() - 1).createTime;
                }

            }

            @Override
            public void onError(int code, String message) {
                // For code 204 the superclass error handling is skipped. showMessages(null) still
                // runs, so the adapter exists either way.
                if (code != 204) {
                    super.onError(code, message);
                }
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
        // The adapter is chosen once: forum chats pass the contact, private chats only the peer's
        // logo. The false flag differs from the history screen, which passes true.
        if (messageAdapter == null) {
            if (contact != null) {
                messageAdapter = new ChatMessageAdapter(contact, false);
            } else {
                messageAdapter = new ChatMessageAdapter(user.logo, false);
            }
            listView.setAdapter(messageAdapter);
        }

        if (data != null && data.size() > 0) {
            // Drops from the reply any message whose chatId is already in the adapter, so
            // overlapping polls do not add a message twice.
            removeDuplicates(messageAdapter.getDatas(), data);
            messageAdapter.addDatas(data);
        }

        // The size is checked again because removeDuplicates may have emptied the list.
        if (data != null && data.size() != 0) {
            // Scrolls to the bottom only when the reply's last createTime differs from the
            // previous lastTime. Example: with lastTime 1000, a reply ending at 1500 scrolls; a
            // reply whose last message is still at 1000 leaves the position alone.
            if (lastTime != data.get(data.size() - 1).createTime && listView.getRecyclerView() != null) {
                listView.getRecyclerView().scrollToPosition(listView.getLayoutManager().getItemCount() - 1);
            }
        }
    }

    /**
     * For each message already shown, removes the first entry in tar with an equal non-null
     * chatId. tar is the reply list and is changed in place; entries with a null chatId are never
     * matched.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendText();
                break;
            case R.id.iv_add:
                pickImages();
                break;
        }
    }

    private void sendText() {
        if (sending)
            return;
        // Leading and trailing whitespace is trimmed, and a blank input returns before sending is
        // set.
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text))
            return;
        sending = true;

        List<String> messages = new ArrayList<>();
        splitText(messages, new StringBuilder(text));
        sendChunks(messages);
    }

    /**
     * Recursively cuts the builder into 2000-character pieces. Example: 4500 characters give
     * pieces of 2000, 2000 and 500; exactly 2000 characters give one piece, since the emptied
     * builder adds nothing.
     */
    private void splitText(List<String> contents, StringBuilder text) {
        final int chunkSize = 2000;
        if (text.length() >= chunkSize) {
            String curr = text.substring(0, chunkSize);
            contents.add(curr);
            text.delete(0, chunkSize);
            splitText(contents, text);
        } else if (text.length() > 0) {
            contents.add(text.toString());
        }
    }

    /**
     * Sends chunks strictly in order. Each success removes the head and calls this method again
     * with the rest, so the next send starts only after the previous reply.
     */
    private void sendChunks(final List<String> chunks) {
        if (chunks.size() > 0) {
            requestTasks[1] = BranchApi.sendChatMessage(chunks.get(0), chatType, userId, peerName, new ResultCallback(ChatSendMessageReply.class) {
                @Override
                public void onSuccess(Response response, BaseReply reply) {
                    handleReply(response, (ChatSendMessageReply) reply);
                }

                public void handleReply(Response response, ChatSendMessageReply reply) {
                    chunks.remove(0);
                    sendChunks(chunks);
                }

                @Override
                public void onError(int code, String message) {
                    // A failed chunk ends the chain: the remaining chunks are not sent, and the
                    // input text is left in place. sending is cleared so the user can tap send
                    // again.
                    super.onError(code, message);
                    sending = false;
                }
            });
        } else {
            // Reached only after every chunk succeeded. It clears the input, refreshes to fetch
            // the new messages and scrolls to the last row.
            inputView.getText().clear();
            listView.refresh();
            listView.getRecyclerView().scrollToPosition(messageAdapter.getDataCount() - 1);
            sending = false;
        }
    }

    /**
     * 图片选取过程及针对选取到的图片进行压缩
     */
    private void pickImages() {
        FilePicker.pick(activity, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Only a successful pick with result data goes on; Matisse supplies the chosen
                // file paths.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> images = Matisse.obtainPathResult(data);
                    if (images != null && images.size() > 0) {
                        compressImages(images);
                    }
                }
            }
        });
    }

    private void compressImages(List<String> images) {
        List<String> newList = new ArrayList<>();
        for (String path : images) {
            // Each picked image is compressed into a new, uniquely named JPEG in the cache
            // directory, with 1080 and 720 passed to compressBitmapToFile.
            String desPath = StoragePaths.cacheDir + UUID.randomUUID().toString() + "_chatpicture.jpg";
            BitmapUtil.compressBitmapToFile(path, desPath, 1080, 720);
            newList.add(desPath);
        }

        // 只上传第一张图片
        if (newList.size() >= 1) {
            File file = new File(newList.get(0));
            if (file.exists() && file.isFile()) {
                // The size is rounded to two-decimal megabytes before the check. Example:
                // 5,000,000 bytes gives 4.77 and is uploaded; 5,240,000 bytes is 4.99725, which
                // rounds to 5.00 and is rejected.
                String fileLengthStr = formatMegabytes(file.length());
                Double fileLength = Double.parseDouble(fileLengthStr);
                if (fileLength < 5) {
                    uploadPicture(newList.get(0));
                } else {
                    ToastUtils.show("图片过大，上传失败！");
                }

            }
        }
    }

    /**
     * 上传聊天图片
     */
    private void uploadPicture(String imgPath) {
        // Sends the compressed file under the field name "file"; the callback is also given this
        // activity.
        requestTasks[2] = HttpHeaderUtil.uploadFile("https://ebranch.example/app-ebranch/native/app/uploadFiles", "file", new File(imgPath),
                new ResultCallback(ChatPicUploadFileReply.class, this) {
                    @Override
                    public void onSuccess(Response response, BaseReply reply) {
                        handleReply(response, (ChatPicUploadFileReply) reply);
                    }

                    public void handleReply(Response response, ChatPicUploadFileReply reply) {
                        // A picture message is sent only for a successful reply with at least one
                        // file that has a non-null address; otherwise nothing further happens.
                        if (reply.success) {
                            if (reply.files != null && reply.files.size() >= 1) {
                                if (reply.files.get(0).address != null) {
                                    sendPicture(reply.files.get(0).address);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                    }
                });
    }

    /**
     * 发送图片聊天消息
     */
    private void sendPicture(String fileUrl) {
        requestTasks[3] = BranchApi.sendChatAttachment(fileUrl, chatType, userId, peerName,
                new ResultCallback(ChatSendMessageReply.class) {
                    @Override
                    public void onSuccess(Response response, BaseReply reply) {
                        handleReply(response, (ChatSendMessageReply) reply);
                    }

                    public void handleReply(Response response, ChatSendMessageReply reply) {
                        // Refreshes so the new picture message is fetched, then scrolls to the
                        // current last row.
                        listView.refresh();
                        listView.getRecyclerView().scrollToPosition(messageAdapter.getDataCount() - 1);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        ToastUtils.show("发送失败，稍后请重新发送");
                    }
                });
    }

    private String formatMegabytes(double bytes) {
        // Divides by 1024 twice to get megabytes, then rounds half-up to two decimals and returns
        // the plain string. For example, 1,572,864 bytes gives "1.50".
        double mb = bytes / 1024 / 1024;
        String str = Double.toString(mb);
        BigDecimal bd = new BigDecimal(str);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);// 保留2位小数
        return bd.toPlainString();
    }
}
