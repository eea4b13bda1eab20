/*
 * Loads one study material on create and fills in the title, formatted time, html content and an
 * attachment list. Tapping an attachment downloads it into the app's files directory under its
 * shown name and toasts where it went or that it failed. The detail request's handle is kept so
 * onDestroy can cancel it; downloads are not tracked there. loadMaterial is the hook a subclass
 * overrides to load from another server.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.StorageHelper;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.FileDownloadCallback;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.StudyMaterialDownloadDetailReply;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 学习资料详情 of the material in the extra "studyMaterialId": its text, and its attachments, each
 * downloaded to the app's files on a tap.
 */
public class DYJYClassDownloadDetailActivity extends ToolbarActivity {

    /**
     * One slot, holding the detail request's handle for cancellation.
     */
    private String[] requestHandles = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_download_detail);
        setToolbarTitle("学习资料");
        // The callback shows "正在加载……" against this activity and calls showMaterial only on
        // success.
        requestHandles[0] = loadMaterial(getIntent().getStringExtra("studyMaterialId"),
                new ResultCallback<StudyMaterialDownloadDetailReply>(StudyMaterialDownloadDetailReply.class, activity, "正在加载……") {
                    @Override
                    public void onSuccess(Response response, StudyMaterialDownloadDetailReply reply) {
                        showMaterial(reply);
                    }
                });
    }

    /** Requests the material's detail from this module's server. */
    protected String loadMaterial(String id, ResultCallback<StudyMaterialDownloadDetailReply> callback) {
        return DyjyRequests.loadStudyMaterialDetail(id, callback);
    }

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void showMaterial(StudyMaterialDownloadDetailReply reply) {
        ((TextView) getView(R.id.tv_title)).setText(reply.studyMaterialTitle);
        ((TextView) getView(R.id.tv_time)).setText(DateUtil.formatMillisDateTime(reply.createTime));
        ((TextView) getView(R.id.tv_content)).setText(reply.studyMaterialContent == null ? null : Html.fromHtml(reply.studyMaterialContent));
        // Cleared first so a second reply does not list the attachments twice.
        LinearLayout attachments = getView(R.id.ll_attachment);
        attachments.removeAllViews();
        // Without an attachment list the section stays empty; the text above is already filled.
        if (reply.attachmentList == null) {
            return;
        }
        for (final StudyMaterialDownloadDetailReply.AttachmentListBean attachment : reply.attachmentList) {
            // Inflated with the container as parent but not attached, so its layout params fit the
            // container; addView attaches it below.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.recycler_item_dyjy_attachment, attachments, false);
            item.setText(attachment.attachmentRelName);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(attachment);
                }
            });
            attachments.addView(item);
        }
    }

    private void download(StudyMaterialDownloadDetailReply.AttachmentListBean attachment) {
        // The attachment's shown name is the file name, placed straight in the app's files
        // directory.
        File dest = new File(StorageHelper.getInstance().getFilesPath(), attachment.attachmentRelName);
        HttpRequestUtils.download(attachment.attachmentAddr, new FileDownloadCallback(dest.getAbsolutePath(), activity, "正在下载……") {
            @Override
            public void onResponse(Response response, File file) {
                // The toast shows the absolute path of the file the callback hands back.
                ToastUtils.show("已下载到" + file.getAbsolutePath());
            }

            @Override
            public void onError(int code, Call call, Exception e) {
                ToastUtils.show("下载失败");
            }
        });
    }
}
