/*
 * Shows one mailbox message and, depending on a confirmation check and the message's status, lets
 * the user reply, edit the answer or delete the message. onCreate takes the list item passed in
 * the intent and requests the message's detail. On success the detail is stored and checkConfirmed
 * runs, and its result decides which areas are visible. Replying opens an input popup whose text
 * is sent with the mail id and version. A sent answer or a delete, including a bodiless 204 reply,
 * ends the screen with RESULT_OK for the caller to act on.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.newebranch.http.entity.DeleteSecretaryReplyMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailAnswerReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailListReply;
import com.pelvolin.lighthouse.master.account.UserSession;

import okhttp3.Response;

public class ReplyMessageActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Slots by request: 0 detail, 1 confirmation check, 2 answer, 3 delete; onDestroy cancels all
     * four.
     */
    private String[] requestHandles = new String[4];

    private TextView       questionTitleView;
    private TextView       questionContentView;
    private TextView       askTimeView;
    private TextView       deleteView;
    private TextView       editView;
    private ImageView      iconView;
    private TextView       answerTimeView;
    private TextView       answerContentView;
    private RelativeLayout contentLayout;
    private LinearLayout   replyLayout;
    private EditText       replyInput;
    private PopupWindow popupWindow;
    /**
     * Set only when the detail request succeeds; checkConfirmed's callback and showReplyPopup both
     * read it, so they must run after that.
     */
    private SecretaryMailDetailReply mailDetail;
    private SecretaryMailListReply.DataBean mailData;
    /**
     * Copied from the list item, where "0" means unanswered; checkConfirmed uses it to pick the
     * visible areas.
     */
    private String                                    status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_replymessage);
        setToolbarTitle("支部信箱");

        // The caller must pass the list item under "data"; its mail id and version feed every
        // later request.
        mailData = getIntent().getParcelableExtra("data");
        status = mailData.status;
        initViews();
        loadMailDetail();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void initViews() {
        questionTitleView = findView(R.id.tv_question_title);
        questionContentView = findView(R.id.tv_question_content);
        askTimeView = findView(R.id.tv_ask_time);
        deleteView = findView(R.id.tv_delete_question);
        contentLayout = findView(R.id.rl_content_layout);
        iconView = findView(R.id.iv_icon);
        answerTimeView = findView(R.id.tv_answer_time);
        editView = findView(R.id.tv_edit);
        answerContentView = findView(R.id.tv_answer_content);
        replyLayout = findView(R.id.ll_reply_message);

        deleteView.setOnClickListener(this);
        editView.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
    }

    private void loadMailDetail() {
        requestHandles[0] =
                BranchApi.fetchMailDetail(mailData.mailId, new ResultCallback(SecretaryMailDetailReply.class, activity) {
                    @Override
                    public void onSuccess(Response response, BaseReply baseEntity) {
                        bindDetail(response, (SecretaryMailDetailReply) baseEntity);
                    }

                    public void bindDetail(Response response, SecretaryMailDetailReply reply) {

                        if (reply != null) {
                            // Stored before checkConfirmed is called, because that callback reads
                            // the answer time, answer content and author from it.
                            mailDetail = reply;
                            if (reply.blogTitle != null) {
                                questionTitleView.setText(reply.blogTitle.toString().trim());
                            }
                            if (reply.blogContent != null) {
                                questionContentView.setText(reply.blogContent.toString().trim());
                            }
                            // A time of 0 counts as absent and shows as an empty string; the
                            // answer time below follows the same rule.
                            askTimeView.setText(reply.createTime == 0 ? "" : DateUtil.formatMillisDateTime(reply.createTime));

                            answerTimeView.setText(mailDetail.answerTime == 0 ? "" : DateUtil.formatMillisDateTime(mailDetail.answerTime));
                            if (mailDetail.answerContent != null) {
                                answerContentView.setText(mailDetail.answerContent.toString().trim());
                            }
                            ImageLoader.load(activity, reply.answerAddr, iconView, R.drawable.icon_headview_def);

                            // Started here rather than in onCreate, so the confirmation result can
                            // never arrive before mailDetail is set.
                            checkConfirmed();
                        }

                    }
                });
    }

    public void checkConfirmed() {
        requestHandles[1] = BranchApi.confirmSecretary(new ResultCallback(ConfirmSecretaryReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply baseEntity) {
                bindDetail(response, (ConfirmSecretaryReply) baseEntity);
            }

            public void bindDetail(Response response, ConfirmSecretaryReply reply) {
                // With a true result, delete is always shown. Status "0" swaps the answer area for
                // the reply entry; any other status shows the stored answer again.
                if (reply.result) {
                    deleteView.setVisibility(View.VISIBLE);
                    if ("0".equals(status)) {//未回复
                        replyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);

                    } else {
                        replyLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        answerTimeView.setText(mailDetail.answerTime == 0 ? "" : DateUtil.formatMillisDateTime(mailDetail.answerTime));
                        if (mailDetail.answerContent != null) {
                            answerContentView.setText(mailDetail.answerContent.toString().trim());
                        }
                    }

                } else {
                    // With a false result, reply and edit are hidden. For an unanswered message,
                    // delete appears only when the logged-in username equals the message's author,
                    // and the answer area becomes invisible but keeps its space.
                    replyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    editView.setVisibility(View.GONE);
                    if ("0".equals(status)) {
                        String username = UserSession.getUsername();
                        if (username.equals(mailDetail.createBy)) {
                            deleteView.setVisibility(View.VISIBLE);
                        } else {
                            deleteView.setVisibility(View.GONE);
                        }
                        contentLayout.setVisibility(View.INVISIBLE);
                    } else {
                        deleteView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    private void sendAnswer() {
        // Sends the untrimmed input with the mail id and version. replyInput is set only by
        // showReplyPopup, so this runs from that popup's send button.
        requestHandles[2] = BranchApi.createMailAnswer(replyInput.getText().toString(), mailData.mailId, mailData.version, new ResultCallback(SecretaryMailAnswerReply.class,activity) {
            @Override
            public void onSuccess(Response response, BaseReply baseEntity) {
                bindReply(response, (SecretaryMailAnswerReply) baseEntity);
            }

            public void bindReply(Response response, SecretaryMailAnswerReply reply) {
                if(reply.code){
                    onAnswerSent();
                }else{
                    ToastUtils.show(reply.msg);
                }

            }

            @Override
            public void onError(int code, String message) {
                // A 204 reply carries no body; it counts as a sent answer instead of an error.
                if (code != 204) {
                    super.onError(code, message);
                } else {
                    onAnswerSent();
                }
            }
        });
    }

    /**
     * Marks the message answered, closes the reply popup and returns RESULT_OK, on which the mail
     * list reloads.
     */
    private void onAnswerSent() {
        ToastUtils.show("回复成功");
        status = "1";
        popupWindow.dismiss();
        activity.setResult(Activity.RESULT_OK);
        finish();
    }

    public void deleteMessage() {
        requestHandles[3] = BranchApi.deleteSecretaryReply(mailData.mailId, mailData.version, new ResultCallback
                (DeleteSecretaryReplyMessageReply.class, activity) {
            @Override
            public void onSuccess(Response response, BaseReply baseEntity) {
                bindReply(response, (DeleteSecretaryReplyMessageReply) baseEntity);
            }

            public void bindReply(Response response, DeleteSecretaryReplyMessageReply reply) {
                // A successful delete reply, like the bodiless 204 below, ends the screen with
                // RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                if (code != 204) {
                    super.onError(code, message);
                } else {
                    activity.setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    public void showReplyPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.view_input, null);
        // The popup is created unfocusable and then made focusable so the text field can take
        // input. The resize mode lets the keyboard shrink the window instead of covering the
        // field.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(replyLayout, Gravity.BOTTOM, 0, 0);
        TextView cancelBtn = popupView.findViewById(R.id.tv_cancel);
        TextView sendBtn = popupView.findViewById(R.id.tv_send);
        replyInput = popupView.findViewById(R.id.et_reply);
        // When an answer already exists, the field is prefilled with it and the cursor is placed
        // at its end, which makes this the edit path.
        if(mailDetail.answerContent!=null){
            replyInput.setText(mailDetail.answerContent);
            replyInput.setSelection(mailDetail.answerContent.length());
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input that is empty after trimming sends nothing and leaves the popup open.
                if(!TextUtils.isEmpty(replyInput.getText().toString().trim())){
                    sendAnswer();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The reply area and the edit link open the same popup; only an existing answer makes
            // them differ.
            case R.id.ll_reply_message:
                showReplyPopup();
                break;

            case R.id.tv_edit:
                showReplyPopup();
                break;

            case R.id.tv_delete_question:
                // Deletion starts only from the callback passed here, whose a() runs deleteMessage
                // and returns true; the text asks the user to confirm deleting the message.
                com.zcolin.gui.b.a(activity).b("确认删除本条留言吗？").a(new com.zcolin.gui.c.c_2() {
                    @Override
                    public boolean a() {
                        deleteMessage();
                        return true;
                    }
                }).show();

                break;
        }
    }
}
