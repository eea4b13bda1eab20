/*
 * Shows one branch log entry: it reads the required "id", sizes the image area, fetches the entry,
 * and fills in the title, the HTML body and the images. readActivityParams must run before
 * requestDetail, because the reply callback writes into the views it looks up. The number of image
 * addresses picks the display: none sets a default drawable, one is loaded into a plain ImageView,
 * and two or more start a ZBanner. The banner field is set only in that last case, so onResume and
 * onPause touch the banner only when it is scrolling. The request key kept in requestTasks lets
 * onDestroy cancel a reply that has not yet arrived.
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
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLogDetailReply;
import com.zcolin.gui.ZBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 支部日志详情
 */
public class NewEBranchOrgLogDetailActivity extends ToolbarActivity {
    private TextView                 contentView;
    /**
     * A single slot that holds the key returned by the detail request; onDestroy passes it to
     * cancelRequests.
     */
    private String[]                 requestTasks = new String[1];
    /**
     * Stays null unless loadBanner receives at least two image addresses.
     */
    private ZBanner banner;
    private String                   id;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_orglog_detail);
        setToolbarTitle("支部日志");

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
            // Restarts the banner on resume only when its state checks pass and it still holds
            // URLs, pairing with stop() in onPause.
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
        // example, a 1080px-wide screen with 20dp = 60px gives (1080 - 60) * 400 / 670 = 408000 /
        // 670 = 608px, with the fraction dropped.
        rlBanner.getLayoutParams().height = (ScreenUtil.getScreenWidth(activity) - DensityUtils.dp2px(App.appContext, 20f)) * 400 / 670;
    }

    private void bindZClickMethods() {
        requestDetail();
    }

    private void requestDetail() {
        // The returned key overwrites the slot, so it is this request that onDestroy cancels.
        requestTasks[0] = EBranchApi.getDailyAnnouncementDetail(id, new ResultCallback(OrgLogDetailReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                OrgLogDetailReply reply = (OrgLogDetailReply) r;
                showDetail(response, reply);
            }

            public void showDetail(Response response, OrgLogDetailReply reply) {
                // The null check keeps a missing body from reaching Html.fromHtml and leaves the
                // text empty.
                contentView.setText(reply.announcementContent == null ? null : Html.fromHtml(reply.announcementContent));
                titleView.setText(reply.announcementTitle);
                loadBanner(reply.addrList);
            }
        });
    }

    ////////////////图片轮播////////////////
    private void loadBanner(final List<String> slideShows) {
        // Builds full image URLs by appending each server address to a fixed image prefix; a null
        // list yields no URLs.
        ArrayList<String> startIndexs = new ArrayList<>();
        if (slideShows != null) {
            for (String slideShow : slideShows) {
                startIndexs.add("https://service.example/img1024/images/" + slideShow);
            }
        }

        // With no images the banner area stays in place and shows the default drawable.
        if (startIndexs.size() == 0) {
            ImageView treasureImageView   = (ImageView) getView(R.id.view_banner_imageview);
            treasureImageView.setBackgroundResource(R.drawable.img_banner_def);
        } else if (startIndexs.size() == 1) {
            ImageView treasureImageView = (ImageView) getView(R.id.view_banner_imageview);
            //没有多张图就不滚动了
            ImageLoader.load(this, startIndexs.get(0), treasureImageView,
                    R.drawable.img_banner_def);
        } else if (startIndexs.size() > 0) {
            // Two or more images: the banner is made visible, configured, and started, and the
            // field is kept so lifecycle callbacks can stop and restart it.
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
