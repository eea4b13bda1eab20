/*
 * Shows one branch mailbox message and lets the user answer it or delete it, depending on what the
 * server allows. The mail passed in the intent under "data" supplies mailId, version and status.
 * The detail request fills the question and answer views. Only after that request succeeds does
 * readActivityParams call confirmSecretary, whose boolean result decides which of the reply area,
 * answer block, edit and delete controls are visible. Replies are typed in a bottom popup and sent
 * with createAnswer. Deletes go through a confirm dialog to deleteSecretaryReplyMessage. A
 * successful reply or delete sets RESULT_OK and finishes, so the caller can refresh. Each request
 * keeps its handle in its own slot of requestHandles, so onDestroy can cancel any still pending.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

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

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.HtmlUtils;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.newebranch.http.entity.DeleteSecretaryReplyMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailAnswerReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailListReply;
import com.zcolin.gui.ConfirmDialog;
import com.zcolin.gui.ConfirmDialogBuilder;

import okhttp3.Response;

/**
 * <pre>
 * Description: 支部信箱消息详情页面
 * </pre>
 */

public class NewEBranchReplyMessageActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * The list entry passed in the intent. Every request takes mailId from it, reply and delete
     * also take version, and status seeds mailStatus.
     */
    private SecretaryMailListReply.DataBean mailData;
    /**
     * Set only when the detail load succeeds; readActivityParams and showReplyPopup read it.
     */
    private SecretaryMailDetailReply        mailDetail;
    private PopupWindow                     inputPopup;
    /**
     * "0" marks an unanswered mail; onReplySent sets it to "1".
     */
    private String                          mailStatus;
    private TextView                        questionTitleView;
    private TextView                        questionContentView;
    private TextView                        askTimeView;
    private TextView                        deleteButton;
    private RelativeLayout                  contentLayout;
    private ImageView                       iconView;
    private TextView                        answerTimeView;
    private TextView                        editButton;
    private TextView                        answerContentView;
    private LinearLayout                    replyLayout;
    private EditText                        replyEdit;

    /**
     * Slot 0 holds the detail load, 1 confirmSecretary, 2 the reply and 3 the delete.
     */
    private String[] requestHandles = new String[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_replymessage);
        setToolbarTitle("支部信箱");
        // The "data" extra must be present, since its status is read on the next line.
        mailData = getIntent().getParcelableExtra("data");
        mailStatus = mailData.status;
        bindViews();
        // Views are bound before the detail load, because its callback writes into them.
        loadMailDetail();
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void bindViews() {
        questionTitleView = getView(R.id.tv_question_title);
        questionContentView = getView(R.id.tv_question_content);
        askTimeView = getView(R.id.tv_ask_time);
        deleteButton = getView(R.id.tv_delete_question);
        contentLayout = getView(R.id.rl_content_layout);
        iconView = getView(R.id.iv_icon);
        answerTimeView = getView(R.id.tv_answer_time);
        editButton = getView(R.id.tv_edit);
        answerContentView = getView(R.id.tv_answer_content);
        replyLayout = getView(R.id.ll_reply_message);

        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
    }

    /**
     * A null title, body or answer leaves that view as it was, and a zero timestamp is shown as
     * empty text. The body is rendered as HTML while the title and answer are plain trimmed text.
     * readActivityParams is chained here so its visibility choices see a loaded mailDetail.
     */
    private void loadMailDetail() {
        requestHandles[0] = EBranchApi.getMailDetail(mailData.mailId, new ResultCallback<SecretaryMailDetailReply>(SecretaryMailDetailReply.class, activity) {
            @Override
            public void onSuccess(Response response, SecretaryMailDetailReply mailDetailReply) {
                if (mailDetailReply != null) {
                    mailDetail = mailDetailReply;
                    if (mailDetailReply.blogTitle != null) {
                        questionTitleView.setText(mailDetailReply.blogTitle.toString().trim());
                    }
                    if (mailDetailReply.blogContent != null) {
                        questionContentView.setText(HtmlUtils.fromHtml(mailDetailReply.blogContent.toString().trim()));
                    }
                    askTimeView.setText(mailDetailReply.createTime == 0 ? "" : DateUtil.formatMillisDateTime(mailDetailReply.createTime));
                    answerTimeView.setText(mailDetail.answerTime == 0 ? "" : DateUtil.formatMillisDateTime(mailDetail.answerTime));
                    if (mailDetail.answerContent != null) {
                        answerContentView.setText(mailDetail.answerContent.toString().trim());
                    }
                    ImageLoader.load(activity, mailDetailReply.answerAddr, iconView, R.drawable.icon_headview_def);
                    readActivityParams();
                }

            }
        });
    }

    /**
     * When result is true, delete is shown. An unanswered mail ("0") then shows the reply area and
     * hides the answer block; any other status shows the answer block and refreshes its time and
     * text. When result is false, the reply area and edit button are hidden. An unanswered mail
     * then shows delete only if the logged-in username equals mailDetail.createBy and makes the
     * answer block invisible; any other status hides delete and shows the answer block. The edit
     * button's visibility is left as it was when result is true.
     */
    public void readActivityParams() {
        requestHandles[1] = EBranchApi.confirmSecretary(new ResultCallback<ConfirmSecretaryReply>(ConfirmSecretaryReply.class) {
            @Override
            public void onSuccess(Response response, ConfirmSecretaryReply reply) {
                if (reply.result) {
                    deleteButton.setVisibility(View.VISIBLE);
                    if ("0".equals(mailStatus)) {//未回复的
                        replyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    } else {
                        replyLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        //回复时间
                        answerTimeView.setText(mailDetail.answerTime == 0 ? ""
                                                                          : DateUtil.formatMillisDateTime(mailDetail.answerTime));
                        //回复的内容
                        if (mailDetail.answerContent != null) {
                            answerContentView.setText(mailDetail.answerContent.toString().trim());
                        }
                    }

                } else {
                    replyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                    if ("0".equals(mailStatus)) {//判断登陆人是否是消息创建人，如果是：显示删除，不是则不显示
                        if (UserSession.getUsername().equals(mailDetail.createBy)) {
                            deleteButton.setVisibility(View.VISIBLE);
                        } else {
                            deleteButton.setVisibility(View.GONE);
                        }
                        // INVISIBLE replaces the VISIBLE set above, so the empty answer block
                        // still takes its space but shows nothing.
                        contentLayout.setVisibility(View.INVISIBLE);
                    } else {
                        deleteButton.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Sends the typed text untrimmed, with mailId and version. A true reply.code counts as sent;
     * otherwise the server's msg is shown and the popup stays open. An error callback with code
     * 204 is handled the same way as success.
     */
    private void sendReply() {
        requestHandles[2] = EBranchApi.createAnswer(replyEdit.getText().toString(), mailData.mailId, mailData.version,
            new ResultCallback<SecretaryMailAnswerReply>(SecretaryMailAnswerReply.class, activity) {
                @Override
                public void onSuccess(Response response, SecretaryMailAnswerReply reply) {
                    if (reply.code) {
                        onReplySent();
                    } else {
                        ToastUtils.show(reply.msg);
                    }
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 204) {
                        onReplySent();
                    } else {
                        super.onError(code, error);
                    }
                }
            });
    }

    /** The reply went out: the popup closes and RESULT_OK tells the caller the mail changed. */
    private void onReplySent() {
        ToastUtils.show("回复成功");
        mailStatus = "1";
        // inputPopup is non-null here, because sendReply is reached only from the popup's send
        // button.
        inputPopup.dismiss();
        activity.setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Deletes the mail using mailId and version. Success, or an error callback with code 204, sets
     * RESULT_OK and closes the screen; other errors go to the default handler.
     */
    public void bindZClickMethods() {
        requestHandles[3] = EBranchApi.deleteSecretaryReplyMessage(mailData.mailId, mailData.version,
            new ResultCallback<DeleteSecretaryReplyMessageReply>(DeleteSecretaryReplyMessageReply.class, activity) {
                @Override
                public void onSuccess(Response response, DeleteSecretaryReplyMessageReply reply) {
                    activity.setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onError(int code, String error) {
                    if (code == 204) {
                        activity.setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        super.onError(code, error);
                    }
                }
            });
    }

    /**
     * Each call inflates a new popup and replaces the inputPopup reference. Focusable lets the
     * EditText take the keyboard, and SOFT_INPUT_ADJUST_RESIZE lets the window resize for it. Any
     * existing answer is prefilled with the cursor at its end, whether the popup was opened from
     * the reply area or the edit button.
     */
    public void showReplyPopup() {
        View view = getLayoutInflater().inflate(R.layout.view_input, null);
        inputPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        inputPopup.setFocusable(true);
        inputPopup.setBackgroundDrawable(new BitmapDrawable());
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputPopup.showAtLocation(replyLayout, Gravity.BOTTOM, 0, 0);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        TextView sendView = (TextView) view.findViewById(R.id.tv_send);
        replyEdit = (EditText) view.findViewById(R.id.et_reply);
        if (mailDetail.answerContent != null) {
            replyEdit.setText(mailDetail.answerContent);
            replyEdit.setSelection(mailDetail.answerContent.length());
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputPopup.dismiss();
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only text is ignored without feedback.
                if (!TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
                    sendReply();//发送回复请求
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The reply area and the edit button open the same popup.
            case R.id.ll_reply_message://回复信件
                showReplyPopup();
                break;
            case R.id.tv_delete_question:
                // The delete request starts only after the user confirms this dialog.
                ConfirmDialogBuilder.create(activity).setMessage("确认删除本条留言吗？").setConfirmCallback(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public boolean onConfirm() {
                        bindZClickMethods();
                        return true;
                    }
                }).show();
                //删除留言
                break;
            case R.id.tv_edit://编辑留言
                showReplyPopup();
                break;
            default:
                break;
        }
    }
}
