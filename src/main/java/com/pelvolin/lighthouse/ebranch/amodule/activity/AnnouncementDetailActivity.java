/*
 * Shows one announcement. onCreate requires an "id" string in the activity params and finishes
 * with a toast when it is missing. Otherwise it looks up the two text views and issues a single
 * detail request, whose callback fills in the title and the HTML-rendered body. The request handle
 * is kept in requestTasks so onDestroy can cancel it if the screen closes before the reply
 * arrives.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementDetailReply;

import okhttp3.Response;

public class AnnouncementDetailActivity extends ToolbarActivity {

    /**
     * Single slot holding the handle returned by the detail request; it is passed to
     * cancelRequests in onDestroy.
     */
    private String[] requestTasks = new String[1];
    private String announcementId;

    private TextView contentView;
    private TextView titleView4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcement_detail);
        setToolbarTitle("通知公告");

        announcementId = params.getString("id");
        if (announcementId == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
            // Returning here skips the view lookup and the request, so no request is issued for a
            // screen that is already finishing.
            return;
        }

        // The views must be found before requestDetail runs, because its callback writes into
        // contentView and titleView4.
        readActivityParams();
        bindZClickMethods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpRequestUtils.cancelRequests(requestTasks);
    }

    private void readActivityParams() {
        contentView = (TextView) findView(R.id.contents);
        titleView4 = (TextView) findView(R.id.tv_title);
    }

    private void bindZClickMethods() {
        requestDetail();
    }

    /**
     * 通知公告详情
     */
    private void requestDetail() {
        requestTasks[0] = BranchApi.fetchAnnouncementDetail(announcementId, new ResultCallback(AnnouncementDetailReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply reply) {
                onReply(response, (AnnouncementDetailReply) reply);
            }

            public void onReply(Response response, AnnouncementDetailReply reply) {
                String announcementContent = reply.announcementContent;
                // The body arrives as HTML markup and is rendered through Html.fromHtml; a null
                // body is set as null text instead of being passed to fromHtml.
                contentView.setText(announcementContent == null ? null : Html.fromHtml(announcementContent));
                titleView4.setText(reply.announcementTitle);
            }
        });
    }

}
