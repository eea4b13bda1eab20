/*
 * Shows one branch log entry: its title, its HTML content and an image header. The id comes from
 * the launch params. readActivityParams finds the text views and sizes the header, then
 * bindZClickMethods starts the fetch whose callback writes into those views, so this order must
 * hold. The number of images picks the header form: a default picture for none, a single loaded
 * image for one, and a ZBanner for more, which onResume and onPause start and stop.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLogDetailReply;
import com.zcolin.gui.ZBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class OrgLogDetailActivity extends ToolbarActivity {
    /**
     * Stays null unless the reply has two or more images, which is why onResume and onPause check
     * for null.
     */
    private ZBanner banner;
    /**
     * Slot 0 holds the detail request's handle so that onDestroy can cancel it.
     */
    private String[] requestHandles = new String[1];
    private String   activityId;
    private TextView tvContent;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_orglog_detail);
        setToolbarTitle("支部日志");

        activityId = params.getString("id");
        if (activityId == null) {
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
            // Restarts the banner only if it is stopped, set to auto-play and has images, which
            // resumes the rotation stopped in onPause.
            if (!banner.isPlaying() && banner.isAutoPlay() && banner.getListUrl().size() > 0) {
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
        HttpRequestUtils.cancelRequests(requestHandles);
    }

    private void readActivityParams() {
        tvContent = (TextView) findView(R.id.tv_content);
        tvTitle = (TextView) findView(R.id.tv_title);
        RelativeLayout rl = (RelativeLayout) findView(R.id.rl_banner);
        // The header keeps a 670:400 ratio to the screen width minus 20dp. For example, a 1080px
        // screen with 20dp = 60px gives (1080-60)*400/670 = 608px after integer division.
        rl.getLayoutParams().height = (ScreenUtil.getScreenWidth(activity)-(DensityUtils.dp2px(App.context, 20)))*400/670;

    }

    private void bindZClickMethods() {
        requestDetail();
    }

    private void requestDetail() {
        requestHandles[0] = BranchApi.fetchOrgLogDetail(activityId, new ResultCallback<OrgLogDetailReply>(OrgLogDetailReply.class) {

            @Override
            public void onSuccess(Response response, OrgLogDetailReply result) {
                onLogDetailLoaded(response, result);
            }

            public void onLogDetailLoaded(Response response, OrgLogDetailReply detail) {
                // Null content clears the text; any other content is shown as parsed HTML.
                tvContent.setText(detail.announcementContent == null ? null : Html.fromHtml(detail.announcementContent));
                tvTitle.setText(detail.announcementTitle );
                showBanner(detail.addrList);
            }
        });
    }


    //轮播图
    private void showBanner(List<String> urlImages) {
        // Each relative path in addrList becomes a full img1024 URL. A null list gives an empty
        // one, which selects the default picture.
        List<String> urlImg = new ArrayList<>();
        if (urlImages != null) {
            for (String url : urlImages) {
                urlImg.add("https://branch.example/img1024/images/"+ url);
            }
        }

        if (urlImg.size() == 0) {
            ImageView imgError = (ImageView) findView(R.id.view_banner_imageview);
            imgError.setBackgroundResource(R.drawable.img_banner_def);
        } else if (urlImg.size() == 1) {
            ImageView imgsimple = (ImageView) findView(R.id.view_banner_imageview);
            ImageLoader.load(this, urlImg.get(0), imgsimple ,R.drawable.img_banner_def);
        } else if (urlImg.size() > 0) {
            banner = (ZBanner) findView(R.id.view_banner);
            banner.setVisibility(View.VISIBLE);
            // The banner is made visible and started with style 1, indicator gravity 7 and
            // setDelayTime(4000L).
            banner.setBannerStyle(1).setIndicatorGravity(7).setDelayTime(4000L).setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
                @Override
                public void onBannerClick(View view, int position) {
                }
            }).setImages(urlImg).start();
        }
    }
}
