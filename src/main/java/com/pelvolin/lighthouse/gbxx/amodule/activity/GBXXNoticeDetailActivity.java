/*
 * Displays a single notice: onCreate reads the notice id, finishes with a toast if it is missing,
 * then finds the title and rich-text views and requests the notice detail. The reply's title and
 * content are written into those views, and onDestroy cancels the request if it is still pending.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeDetailReply;

import okhttp3.Response;

/**
 * 通知公告详情页面
 */
public class GBXXNoticeDetailActivity extends ToolbarActivity {
    private TextView     titleView;
    private RichTextView contentView;

    /**
     * One slot, holding the id of the detail request so onDestroy can cancel it.
     */
    private String[] requestIds = new String[1];

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcement_detail);
        setToolbarTitle("通知公告");

        //通知id
        id = params.getString("id");
        // Only a null id is rejected; an empty string is still sent to the server.
        if (id == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
            return;
        }

        //初始化
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels after super.onDestroy; a reply arriving earlier would still update views of the
        // closing screen.
        HttpRequestUtils.cancelRequests(requestIds);
    }

    private void initViews() {
        contentView = (RichTextView) findView(R.id.contents);
        titleView = (TextView) findView(R.id.tv_title);
    }

    private void loadData() {
        loadNoticeDetail();
    }

    /**
     * 获取通知公告详情
     */
    private void loadNoticeDetail() {
        // The callback overrides only success, so errors fall to ResultCallback's default handling
        // and the views stay empty.
        requestIds[0] = GbxxApi.requestNoticeDetail(id, new ResultCallback<NoticeDetailReply>(NoticeDetailReply.class) {
            @Override
            public void onSuccess(Response call, NoticeDetailReply response) {
                handleSuccess(call, response);
            }

            public void handleSuccess(Response call, NoticeDetailReply reply) {
                String announcementContent = reply.announcementContent;
                // Concatenating with an empty string turns a null field into the text "null"
                // rather than passing null to the view.
                contentView.setRichText(announcementContent + "");
                titleView.setText(reply.announcementTitle + "");
            }
        });
    }
}
