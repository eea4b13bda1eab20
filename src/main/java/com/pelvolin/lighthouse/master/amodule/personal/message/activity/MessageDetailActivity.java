/*
 * Loads one message's detail and fills the title, source, time and content views with it. The
 * message is named by the infoId and infoType extras of the starting intent. The request is sent
 * once from onCreate, and its handle is kept so onDestroy can cancel it. A successful load also
 * sets RESULT_OK for the caller and, for one client id, shows a link that opens another app
 * module.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.account.AppsCatalog;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.pelvolin.lighthouse.master.http.entity.MessageDetailApply;
import com.pelvolin.lighthouse.master.http.entity.MessageDetailReply;

import okhttp3.Response;

/**
 * <b>功能描述： </b>消息详情页
 */
public class MessageDetailActivity extends ToolbarActivity {
    private TextView   titleView;
    private TextView   dateView;
    private TextView   sourceView;
    private TextView   contentView;
    private TextView   seeDetailView;

    /**
     * A one-slot array holds the handle returned by the request, in the form cancelRequests takes
     * in onDestroy.
     */
    private String[] requestHandle = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setToolbarTitle("消息");

        // Views must be found before the request is sent, because the success handler writes to
        // them.
        readActivityParams();
        bindZClickMethods();
    }

    @Override
    protected void onDestroy() {
        // Cancels the detail request if it is still pending when the screen is destroyed.
        HttpRequestUtils.cancelRequests(requestHandle);
        super.onDestroy();
    }

    /**
     * 查找控件
     */
    private void readActivityParams() {
        titleView = (TextView) getView(R.id.tv_title);
        dateView = (TextView) getView(R.id.tv_datetime);
        sourceView = (TextView) getView(R.id.tv_source);
        contentView = (TextView) getView(R.id.tv_content);
        seeDetailView = (TextView) getView(R.id.tv_see_detail);
    }



    /**
     * 请求消息详情并显示
     */
    private void bindZClickMethods() {
        Intent intent = getIntent();
        // Either extra is null if the caller did not supply it; both values go into the request
        // unchanged.
        String infoId = intent.getStringExtra("infoId");
        String infoType = intent.getStringExtra("infoType");

        MessageDetailApply apply = new MessageDetailApply();
        apply.infoId = infoId;
        apply.infoType = infoType;
        requestHandle[0] = HttpHeaderUtil.get("https://api.portal.example/member/dtapp/getMyImsDetail", apply, new ResultCallback<MessageDetailReply>(MessageDetailReply.class) {

            @Override
            public void onSuccess(Response response, MessageDetailReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, MessageDetailReply reply) {
                // RESULT_OK is set only after a successful load, so the caller sees OK only when
                // the detail actually arrived.
                MessageDetailActivity.this.activity.setResult(RESULT_OK);
                titleView.setText(reply.data.info.subject);
                sourceView.setText(reply.data.info.clientName);
                dateView.setText(reply.data.info.createTime);
                contentView.setText(reply.data.info.content);
                // Only this client id gets the see-detail link. For any other id, null included,
                // the link is hidden with INVISIBLE, which keeps its space in the layout.
                if ("party-branch-back-ui".equals(reply.data.info.clientId)) {
                    seeDetailView.setVisibility(View.VISIBLE);
                    seeDetailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppsItemEntity item = new AppsItemEntity();
                            // The module to open is chosen only by this fixed appId; no data from
                            // the message is passed along.
                            item.appId = "SDEZB";
                            AppsCatalog.openApp(MessageDetailActivity.this, item);
                        }
                    });
                } else {
                    seeDetailView.setVisibility(View.INVISIBLE);
                }

            }

            // Both this override and onError only defer to the base callback's handling.
            @Override
            public void onFinished() {
                super.onFinished();

            }


            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }
        });
    }

}
