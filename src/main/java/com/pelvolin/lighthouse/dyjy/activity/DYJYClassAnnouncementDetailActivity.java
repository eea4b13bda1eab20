/*
 * Shows one class announcement: it reads the announcement id from params, binds the two text views
 * and fetches the detail, showing its name as the title and its description rendered from HTML. A
 * missing id shows a toast and finishes the screen without any request.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceDetailReply;

import okhttp3.Response;

/**
 * 描述: 班级通知详情
 */

public class DYJYClassAnnouncementDetailActivity extends ToolbarActivity {
    private TextView  titleView2;
    private TextView  contentView;
    private String announceId;
    private String[] requestHandles = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_announcement_detail);
        setToolbarTitle("通知公告");
        announceId = params.getString("classannounceId");
        // Without an id, no views are bound and no request is made.
        if (announceId == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
        } else {
            // Views must be bound before the request, because the reply writes into them.
            readActivityParams();
            bindZClickMethods();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request if it is still pending.
        HttpRequestUtils.cancelRequests(requestHandles);
    }

    private void readActivityParams() {
        contentView = getView(R.id.tv_content);
        titleView2 = getView(R.id.tv_title);
    }

    private void bindZClickMethods() {
        requestDetail();
    }

    private void requestDetail() {
        requestHandles[0] = DyjyRequests.loadClassAnnouncementDetail(announceId, new ResultCallback<ClassAnncounceDetailReply>(ClassAnncounceDetailReply.class) {
            @Override
            public void onSuccess(Response response, ClassAnncounceDetailReply result) {
                handleReply(response, result);
            }

            public void handleReply(Response response, ClassAnncounceDetailReply result) {
                titleView2.setText(result.announceName);
                // A null description clears the text; otherwise the HTML is parsed into styled
                // text.
                contentView.setText(result.announceDesc == null ? null : Html.fromHtml(result.announceDesc));
            }
        });
    }
}
