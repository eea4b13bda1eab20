/*
 * Shows one study material item. It reads the required "id", sizes the image area, fetches the
 * item, and fills in the title, the HTML body and the attached images. It reuses the branch log
 * detail layout. readActivityParams must run before requestDetail, because the reply callback
 * writes into the views it looks up. With no attachments the whole image area is hidden; one
 * attachment loads into a plain ImageView; two or more start a ZBanner, which is stopped in
 * onPause and restarted in onResume. onDestroy cancels the detail request through the stored key.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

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
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialDetailReply;
import com.zcolin.gui.ZBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 学习资料详情
 */
public class NewEBranchOrgStudyMaterialDetailActivity extends ToolbarActivity {
    private TextView                 contentView;
    private TextView                 titleView;
    /**
     * A single slot for the detail request's key, passed to cancelRequests in onDestroy.
     */
    private String[]                 requestTasks = new String[1];
    /**
     * Stays null unless there are at least two attachments, so the lifecycle callbacks skip it
     * otherwise.
     */
    private ZBanner banner;
    private String                   id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_orglog_detail);
        setToolbarTitle("学习资料");

        id = params.getString("id");

        // Without an id the screen closes and no request is sent.
        if (id == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
        } else {
            readActivityParams();
            bindZClickMethods();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            // Restarts the banner on resume only when its state checks pass and it still has URLs,
            // pairing with stop() in onPause.
            if (!banner.isPlaying() && banner.isAutoPlay() &&
                    banner.getListUrl().size() > 0) {
                banner.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpRequestUtils.cancelRequests(requestTasks);
    }

    private void readActivityParams() {
        contentView = (TextView) getView(R.id.tv_content);
        titleView = (TextView) getView(R.id.tv_title);

        //banner高度为(屏幕宽度-20dp)*400/670
        RelativeLayout rlBanner = (RelativeLayout) getView(R.id.rl_banner);
        // The multiplication comes before the integer division, so little precision is lost. For
        // example, a 720px-wide screen at density 2 gives (720 - 40) * 400 / 670 = 272000 / 670 =
        // 405px, with the fraction dropped.
        rlBanner.getLayoutParams().height = (ScreenUtil.getScreenWidth(activity) - DensityUtils.dp2px(App.appContext, 20f)) * 400 / 670;
    }

    private void bindZClickMethods() {
        requestDetail();
    }

    private void requestDetail() {
        // The returned key overwrites the slot, so it is this request that onDestroy cancels.
        requestTasks[0] = EBranchApi.getStudyMaterialDetail(id, new ResultCallback(StudyMaterialDetailReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                StudyMaterialDetailReply reply = (StudyMaterialDetailReply) r;
                showDetail(response, reply);
            }

            public void showDetail(Response response, StudyMaterialDetailReply reply) {
                // The null check keeps a missing body from reaching Html.fromHtml and leaves the
                // text empty.
                contentView.setText(reply.studyMaterialContent == null ? null :
                        Html.fromHtml(reply.studyMaterialContent));
                titleView.setText(reply.studyMaterialTitle);
                loadBanner(reply.attachmentList);
            }
        });
    }

    ////////////////图片轮播////////////////
    private void loadBanner(final List<StudyMaterialDetailReply.AttachmentListBean> slideShows) {
        // Builds full image URLs from each attachment's address by appending it to a fixed image
        // prefix; a null list yields no URLs.
        ArrayList<String> startIndexs = new ArrayList<>();
        if (slideShows != null) {
            for (StudyMaterialDetailReply.AttachmentListBean slideShow : slideShows) {
                startIndexs.add("https://service.example/img1024/images/" + slideShow.attachmentAddr);
            }
        }

        if (startIndexs.size() == 0) {
            //轮播图为0张，隐藏轮播控件
            RelativeLayout rlBanner = (RelativeLayout) getView(R.id.rl_banner);
            rlBanner.setVisibility(View.GONE);
        } else if (startIndexs.size() == 1) {
            ImageView treasureImageView = (ImageView) getView(R.id.view_banner_imageview);
            //没有多张图就不滚动了
            ImageLoader.load(this, startIndexs.get(0), treasureImageView,
                    R.drawable.img_banner_def);
        } else if (startIndexs.size() > 0) {
            // Two or more images: the banner is made visible, configured and started, and the
            // field is kept so onPause and onResume can stop and restart it.
            banner = (ZBanner) getView(R.id.view_banner);
            banner.setVisibility(View.VISIBLE);
            banner.setBannerStyle(1)
                    .setIndicatorGravity(7)
                    .setDelayTime(4000L)
                    .setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                        // Taps on a banner page do nothing.
                        @Override
                        public void onBannerClick(View view, int position) {
                        }
                    })
                    .setBannerTitles(startIndexs)
                    .start();
        }
    }

}
