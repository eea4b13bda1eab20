/*
 * Shows the current user's organisation's annual plan for this year. It builds the request URL
 * from the organisation id in UserSession, fetches it directly with HttpRequestUtils, and reads
 * the reply as an AnnouncementDetailReply. Non-empty content is rendered as rich text under a
 * title built from the current year. Empty content or a request error shows a "no plan" title
 * instead.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementDetailReply;

import okhttp3.Response;

/**
 * 年度计划详情
 */
public class NewEBranchPlanYearDetails extends ToolbarActivity {
    private RichTextView contentView;
    private TextView     titleView;
    private LinearLayout textLayout;

    /**
     * Four-digit year pattern, used to build the title text.
     */
    private String datePattern = "yyyy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_year_details);
        // The views must be looked up before the request starts, because both the success and
        // error callbacks write to them.
        readActivityParams();
        setToolbarTitle("年度计划");
        // The year is taken from the device clock when the screen is created, not from the reply,
        // and is captured for use in the callback.
        final String year=DateUtil.format(DateUtil.now(),datePattern);
        HttpRequestUtils.get(
                "https://service.example/app-ebranch/native/app/annualplan/detai/"+ UserSession.getOrgId(),
                new ResultCallback(AnnouncementDetailReply.class) {
                    @Override
                    public void onSuccess(Response response, BaseReply r) {
                        AnnouncementDetailReply reply = (AnnouncementDetailReply) r;
                        showDetail(response, reply);
                    }

                    public void showDetail(Response response, AnnouncementDetailReply reply) {
                        // isEmpty is true for both null and empty strings, so either shows the "no
                        // plan" title and leaves the content view untouched.
                        if (!TextUtils.isEmpty(reply.announcementContent)){
                            titleView.setText(year+"年度工作计划");
                            contentView.setRichText(reply.announcementContent);
                        } else {
                            titleView.setText("暂无支部年度计划");
                        }
                    }
                    @Override
                    public void onError(int status, String msg) {
                        super.onError(status, msg);
                        // An error gives the same title as empty content, after the base class has
                        // handled the error.
                        titleView.setText("暂无支部年度计划");
                    }
                 });
    }

    private void readActivityParams() {
        titleView=(TextView)getView(R.id.tv_title);
        contentView = (RichTextView) getView(R.id.tv_content);
        textLayout = (LinearLayout) getView(R.id.ll_text);
    }
}
