/*
 * Shows one study material: the id from the launch parameters drives a detail request, and its
 * reply fills the title, the HTML-rendered body and an image area. The image area's height is set
 * from the screen width before any data arrives. showAttachments then hides that area, fills a
 * single image view, or runs a banner, depending on how many attachments came back. The banner
 * follows the activity's pause and resume, and the pending request is cancelled on destroy.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialDetailReply;
import com.zcolin.gui.ZBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 组织学习资料详情
 */
public class OrgStudyMaterialDetailActivity extends ToolbarActivity {

    /**
     * Holds the detail request's handle so that onDestroy can cancel it before its callback
     * touches the views of a finished screen.
     */
    private String[] requestHandles = new String[1];

    private TextView         contentView;
    private TextView         titleView5;
    /**
     * Assigned only when two or more attachments arrive and null otherwise, which the resume and
     * pause checks rely on.
     */
    private ZBanner         bannerView;
    private String           materialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_orglog_detail);
        setToolbarTitle("学习资料");

        materialId = params.getString("id");
        // With no id no request can be made, so the screen shows a toast, finishes, and returns
        // before views or the request are set up.
        if (materialId == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
            return;
        }

        initViews();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a banner that exists, is stopped, autoplays and has images, so screens
        // with zero or one attachment skip this.
        if (bannerView != null && !bannerView.isPlaying() && bannerView.isAutoPlay() && bannerView.getListUrl().size() > 0) {
            bannerView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpRequestUtils.cancelRequests(requestHandles);
    }

    private void initViews() {
        contentView = findView(R.id.tv_content);
        titleView5 = findView(R.id.tv_title);
        //banner设置
        RelativeLayout bannerLayout = findView(R.id.rl_banner);
        // Keeps a 670:400 ratio over the screen width minus 20dp; e.g. a 1080px screen at density
        // 3 gives (1080 - 60) * 400 / 670 = 608px after integer division.
        int height = (ScreenUtil.getScreenWidth((Context) activity) - DensityUtils.dp2px(App.instance, 20.0F)) * 400 / 670;
        bannerLayout.getLayoutParams().height = height;
    }

    private void loadData() {
        requestDetail();
    }

    private void requestDetail() {
        requestHandles[0] = BranchApi.fetchStudyMaterialDetail(materialId, new ResultCallback(StudyMaterialDetailReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply baseEntity) {
                bindDetail(response, ((StudyMaterialDetailReply) baseEntity));
            }

            public void bindDetail(Response response, StudyMaterialDetailReply reply) {
                // A null body clears the text instead of being passed to Html.fromHtml.
                contentView.setText(reply.studyMaterialContent == null ? null : Html.fromHtml(reply.studyMaterialContent));
                titleView5.setText(reply.studyMaterialTitle);
                //附件图片
                showAttachments(reply.attachmentList);

            }
        });
    }

    private void showAttachments(List<StudyMaterialDetailReply.AttachmentListBean> attachmentList) {
        List<String> imageUrls = new ArrayList<>();
        if (attachmentList != null) {
            for (StudyMaterialDetailReply.AttachmentListBean attachment : attachmentList) {
                // Each attachment address is appended to a fixed image base path, and a null list
                // yields no URLs.
                imageUrls.add("https://media.example/img1024/images/" + attachment.attachmentAddr);
            }
        }

        // Zero images hide the area and one goes into the plain image view with a placeholder. The
        // last branch is reached only for two or more images, which get the banner with a 4000 ms
        // delay.
        if (imageUrls.size() == 0) {
            RelativeLayout bannerLayout = findView(R.id.rl_banner);
            bannerLayout.setVisibility(View.GONE);
        } else if (imageUrls.size() == 1) {
            ImageView bannerImageView = findView(R.id.view_banner_imageview);
            ImageLoader.load(this, imageUrls.get(0), bannerImageView, R.drawable.img_banner_def);
        } else if (imageUrls.size() > 0) {
            bannerView = findView(R.id.view_banner);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setBannerStyle(1)
                    .setIndicatorGravity(7)
                    .setDelayTime(4000L)
                    .setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                        @Override
                        public void onBannerClick(View view, int position) {
                        }
                    })
                    .setImages(imageUrls)
                    .start();
        }
    }

}
