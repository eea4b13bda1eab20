/*
 * Shows one class announcement whose id arrives under "classannounceId"; without it the screen
 * shows a toast and closes. Otherwise the views are bound and a single request fills the title
 * from the reply's code and the body from its message, rendered as HTML.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.ReplyMessage;

import okhttp3.Response;

/**
 * 通知公告详情
 */
public class TADYJYClassAnnouncementDetailActivity extends ToolbarActivity {

    private String announceId;

    private TextView contentView;
    private TextView titleView;

    private String[] requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_announcement_detail);
        setToolbarTitle("通知公告");

        // params is provided by the base activity; the key must match the one the announcement
        // list sends.
        announceId = params.getString("classannounceId");

        if (announceId == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
            return;
        }

        // Views are bound before the request starts so the callback has them to fill.
        readActivityParams();
        bindZClickMethods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpRequestUtils.cancelRequests(requests);
    }

    private void readActivityParams() {
        contentView = findView(R.id.tv_content);
        titleView = findView(R.id.tv_title);
    }

    private void bindZClickMethods() {
        requestDetail();
    }

    private void requestDetail() {
        requests[0] = RequestBuilder.getClassAnnounceDesc(announceId, new ResultCallback(ReplyMessage.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                ReplyMessage reply = (ReplyMessage) r;
                titleView.setText(reply.code);
                // A null message leaves the body empty rather than passing null to Html.fromHtml.
                contentView.setText(reply.message == null ? null : Html.fromHtml(reply.message));
            }
        });
    }
}
