/*
 * Shows one class announcement: its title as plain text and its body rendered from HTML. The id is
 * read from params in onCreate; without it the screen shows an error toast and closes, otherwise
 * it looks up the two text views and then requests the detail. The request handle is kept in
 * requests so onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceDetailReply;

import okhttp3.Response;

public class GBXXClassAnnouncementDetailActivity extends ToolbarActivity {
    /**
     * 界面View变量
     */
    private TextView contentView;
    private TextView titleView6;
    /**
     * 其他变量
     */
    private String          announceId;
    /**
     * 请求队列
     */
    private String[] requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_announcement_detail);
        setToolbarTitle("通知公告");
        // Reads the id from params. The list screen passes it under the same "classannounceId"
        // key.
        announceId = params.getString("classannounceId");
        // A missing id ends the screen at once, so neither the views nor the request are set up.
        if (announceId == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
        } else {
            readActivityParams();
            bindZClickMethods();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request through the handle stored in requests.
        HttpRequestUtils.cancelRequests(requests);
    }

    /**
     * Only binds the title and content views; it must run before requestDetail so the callback has
     * views to fill.
     */
    private void readActivityParams() {
        contentView = (TextView) getView(R.id.tv_content);
        titleView6 = (TextView) getView(R.id.tv_title);
    }
    
    private void bindZClickMethods() {
        requestDetail();
    }

    private void requestDetail() {
        requests[0] = GbxxApi.requestClassAnnouncementDetail(announceId, new ResultCallback(ClassAnncounceDetailReply.class) {
            @Override
            public void onSuccess(Response call, BaseReply baseReply) {
                handleReply(call, (ClassAnncounceDetailReply) baseReply);
            }
            
            public void handleReply(Response call, ClassAnncounceDetailReply reply) {
                titleView6.setText(reply.announceName);
                // The body is parsed as HTML; a null body sets null text instead of calling
                // fromHtml.
                contentView.setText(reply.announceDesc == null ? null: Html.fromHtml(reply.announceDesc));
            }
        });
    }
}
