/*
 * Shows one honor-roll entry. onCreate reads the id, count and time from params and closes when
 * the id is missing. Otherwise readActivityParams finds the views, and then bindZClickMethods
 * requests the detail. The reply fills in the title and the first image, while the date shown
 * comes from the time passed in params. onDestroy cancels the pending request.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.UrlUtils;
import com.pelvolin.lighthouse.newebranch.http.entity.HonorDetailReply;

/**
 * 荣誉详情
 */
public class NewEBranchHonorDetailActivity extends ToolbarActivity {
    private TextView titleView10;
    private ImageView imageView;
    private TextView timeView;
    private TextView briefView;

    private int count;
    private long time;
    private String honorId;

    private String[] requestIds = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_detail);
        setToolbarTitle("荣誉详情");
        // When params is null, honorId stays null and the check below closes the activity.
        if (params != null) {
            honorId = params.getString("id");
            count = params.getInt("count");
            time = params.getLong("time");
        }

        if (honorId == null) {
            ToastUtils.show("数据传递错误!");
            finish();
        } else {
            // The views are looked up before the request is sent, so the callback has its targets
            // ready.
            readActivityParams();
            bindZClickMethods();
        }
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requestIds);
        super.onDestroy();
    }

    private void readActivityParams() {
        titleView10 = (TextView) findView(R.id.tv_header_title);
        imageView = (ImageView) findView(R.id.iv_certificate);
        timeView = (TextView) findView(R.id.tv_certificate_time);
        briefView = (TextView) findView(R.id.tv_certificate_brief);

    }

    private void bindZClickMethods() {
        requestIds[0] = EBranchApi.getHonorDetail(honorId, new ResultCallback<HonorDetailReply>(HonorDetailReply.class) {
            @Override
            public void onSuccess(okhttp3.Response t, HonorDetailReply honorDetailReply) {
                handleReply(t, honorDetailReply);
            }

            public void handleReply(okhttp3.Response t, HonorDetailReply reply) {
                // The title is replaced only when the reply has one; otherwise the layout's text
                // stays.
                if (reply.honorrollTitle != null) {
                    titleView10.setText(reply.honorrollTitle);
                }

                // The date is taken from the time passed in by the list screen and formatted as
                // yyyy-MM-dd, not from the reply.
                timeView.setText(DateUtil.formatMillis(time, "yyyy-MM-dd"));//光荣榜时间

                if (reply.attemptItemDtos != null && !reply.attemptItemDtos.isEmpty()) {//光荣榜 图片地址
                    // Only the first attachment is shown; its address is joined to a fixed image
                    // base path, and bg_placeholder is passed as the placeholder drawable.
                    ImageLoader.load(activity, UrlUtils.joinUrl("https://img.portal.example/img320/images/", reply.attemptItemDtos.get(0).attachmentAddr), imageView, R.drawable.bg_placeholder);
                }
            }
        });
    }
}
