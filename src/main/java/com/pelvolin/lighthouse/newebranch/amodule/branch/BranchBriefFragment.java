/*
 * Shows one branch's profile: a first request fills the name, transition date, a shortened
 * introduction and one picture, and when it finishes it starts a second request for the activity
 * and service counts of the year shown in the work-time label. The introduction text and
 * attachments from the first reply are kept in fields, so the expand/collapse toggle can switch
 * between the full text with every picture and the shortened text with only the first picture. The
 * spinner is switched on in createView or by a year choice, and switched off when the counts
 * request finishes. Both request handles are kept so onDestroy can cancel them.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.SpannableBuilder;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.UrlUtils;
import com.pelvolin.lighthouse.newebranch.http.entity.BranchInfoReply;
import com.pelvolin.lighthouse.newebranch.http.entity.BranchInfoWorkReply;
import com.zcolin.gui.c.b;
import com.zcolin.gui.e;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * <p>
 * 支部简介
 */
public class BranchBriefFragment extends ZClickFragment implements View.OnClickListener, com.zcolin.gui.zrecyclerview.swiperefreshlayout.b.a {

    private TextView            branchNameText;
    private TextView            changeTimeText;
    private TextView            briefTextView;
    private TextView            activityNumText;
    private TextView            serviceNumText;
    private TextView            workTimeText;
    private LinearLayout        picLayout;
    private ImageView           arrowImage;
    private TextView            arrowText;
    private ZSwipeRefreshLayout refreshLayout;
    private RelativeLayout      arrowLayout;

    /**
     * Kept from the last branch-info reply so setExpanded and the picture click handlers can
     * rebuild the view without a new request.
     */
    private List<BranchInfoReply.AttachmentBean> attachments;
    private String introText;
    /**
     * Character budget for the shortened introduction, computed in lazyLoad from the brief view's
     * paint.
     */
    private int    briefLength;
    /**
     * Slot 0 holds the handle of the latest branch-info request and slot 1 that of the latest
     * counts request; each new call overwrites its slot, and onDestroy cancels whatever the two
     * slots hold.
     */
    private String[] requests = new String[2];

    @Override
    public void onDestroy() {
        HttpRequestUtils.cancelRequests(requests);
        super.onDestroy();
    }

    public static BranchBriefFragment newInstance() {
        BranchBriefFragment fragment = new BranchBriefFragment();
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_new_ebranch_brief_text;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        refreshLayout = getView(R.id.zswiperefresh);
        arrowImage = getView(R.id.iv_arrow);
        arrowLayout = getView(R.id.rl_arrow);
        arrowText = getView(R.id.tv_arrow_text);
        branchNameText = getView(R.id.tv_branchname);
        briefTextView = getView(R.id.tv_branch_brief);
        picLayout = getView(R.id.ll_brief_pic);
        activityNumText = getView(R.id.tv_activities_num);
        serviceNumText = getView(R.id.tv_service_num);
        workTimeText = getView(R.id.tv_work_time);
        changeTimeText = getView(R.id.tv_change_time);

        // The label doubles as the selected year: the counts request reads its text, so it starts
        // at the current year.
        workTimeText.setText(DateUtil.currentYear() + "");

        refreshLayout.setOnRefreshListener(this);
        arrowLayout.setOnClickListener(this);
        workTimeText.setOnClickListener(this);

        // Posted to the handler so the spinner and the first request start only after createView,
        // including super.createView, has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadBranchInfo();
            }
        });
        // Last, as lazyLoad measures the brief view bound above.
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Width of one CJK character in the brief view's font, used to estimate how many
        // characters fit on a line.
        float singleTextWidth = briefTextView.getPaint().measureText("测");
        // Characters per line times six lines: screen width minus 10dp on each side, divided by
        // one character's width. With a 1080px screen at 3x density (10dp = 30px) and a 45px
        // character, (1080 - 60) / 45 = 22.67, and times 6 that is 136 after the int cast.
        briefLength = (int) ((ScreenUtil.getScreenWidth(App.context) - DensityUtils.dp2px(App.context, 10) * 2) / singleTextWidth * 6);
    }

    //支部信息  请求
    public void loadBranchInfo() {

        requests[0] = EBranchApi.getBranchInfo(new ResultCallback<BranchInfoReply>(BranchInfoReply.class) {
            @Override
            public void onSuccess(Response call, BranchInfoReply reply) {
                handleReply(call, reply);
            }

            public void handleReply(Response call, BranchInfoReply reply) {
                // Replies that arrive after the fragment has detached are dropped, so no views are
                // touched.
                if (mIsDetached) return;
                attachments = reply.attachments;
                branchNameText.setText(reply.branchName);
                // A transition time of 0 is treated as not set and shown as a placeholder string
                // instead of a date.
                changeTimeText.setText(reply.transitionTime == 0 ? "暂未维护" : DateUtil.formatMillis(reply.transitionTime, "yyyy年MM月dd日"));
                introText = reply.branchIntroduce;

                // Longer text is cut to briefLength - 1 characters plus an ellipsis, for example
                // 135 characters when briefLength is 136; null or shorter text is shown whole.
                if (introText != null && introText.length() > briefLength) {
                    briefTextView.setText(introText.substring(0, briefLength - 1) + "……");// 包括前6行
                } else {
                    briefTextView.setText(introText);
                }
                // Collapsed layout: only the first attachment is shown, with a height of one third
                // of the content width; removeAllViews keeps repeated replies from stacking
                // pictures.
                if (reply.attachments == null || reply.attachments.size() == 0) {
                    picLayout.setVisibility(View.GONE);
                } else {
                    picLayout.setVisibility(View.VISIBLE);
                    picLayout.removeAllViews();
                    RelativeLayout pickStu = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.view_new_ebranch_brief_pic, null);
                    ImageView imageView = (ImageView) pickStu.findViewById(R.id.iv_brief_pic);
                    imageView.getLayoutParams().width = ScreenUtil.getScreenWidth(App.context) - DensityUtils.dp2px(App.context, 10) * 2;
                    // Integer math on width * 1 / 3: a 1020px content width gives a 340px tall
                    // picture.
                    imageView.getLayoutParams().height = (ScreenUtil.getScreenWidth(App.context) - DensityUtils.dp2px(App.context, 10) * 2) * 1 / 3;
                    ImageLoader.load(mActivity, UrlUtils.joinUrl("https://ezb.dtdjzx.gov.cn/img1024/images/", reply.attachments.get(0).attachmentAddr), imageView, R.drawable.img_banner_def);
                    picLayout.addView(pickStu);
                    // Opens the photo viewer with a one-entry list at index 0, reading the
                    // attachments field at click time.
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewsPhotoBean bean = new NewsPhotoBean();
                            bean.index = 0;
                            bean.imgarray = new ArrayList<>();
                            bean.imgarray.add(UrlUtils.joinUrl("https://ezb.dtdjzx.gov.cn/img1024/images/", attachments.get(0).attachmentAddr));
                            ActivityStack.startActivityWithParcelable(mActivity, PhotoDetailActivity.class, "data", bean);
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The counts request is chained here so it starts after the info request has
                // finished, for whichever year the label shows at that moment.
                String text = workTimeText.getText().toString();
                loadWorkStats(text);
            }
        });
    }

    //开展工作
    public void loadWorkStats(String year) {
        requests[1] = EBranchApi.getBranchWork(year, new ResultCallback<BranchInfoWorkReply>(BranchInfoWorkReply.class) {
            @Override
            public void onSuccess(Response call, BranchInfoWorkReply reply) {
                handleReply(call, reply);
            }

            public void handleReply(Response call, BranchInfoWorkReply reply) {
                if (mIsDetached) return;
                // A reply without data leaves the previous counts on screen.
                if (reply != null && reply.data != null) {
                    // Empty counts display as 0; the number is sized at 30dp and the unit
                    // character at 14dp, both converted to pixels.
                    SpannableStringBuilder activity = new SpannableBuilder().appendSize(TextUtils.isEmpty(reply.data.orgLifeCounts) ? "0" : reply.data.orgLifeCounts, DensityUtils.dp2px(App.context, 30))
                            .appendSize("项", DensityUtils.dp2px(App.context, 14))
                            .build();
                    activityNumText.setText(activity);
                    SpannableStringBuilder service = new SpannableBuilder().appendSize(TextUtils.isEmpty(reply.data.serviceActityCounts) ? "0" : reply.data.serviceActityCounts, DensityUtils.dp2px(App.context, 30))
                            .appendSize("项", DensityUtils.dp2px(App.context, 14))
                            .build();
                    serviceNumText.setText(service);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the spinner that createView, a year choice or a refresh turned on; this is
                // the last step of the chain.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Redraws the introduction for the given state and sets arrowImage's selected flag, which is
     * the only record of whether the view is expanded. Expanded shows a white arrow bar, the full
     * text, and every attachment with a height of two thirds of the content width, for example
     * 680px for a 1020px width. Collapsed shows the gradient bar with the same shortened text and
     * first-picture layout that the info reply produces.
     */
    private void setExpanded(boolean selected, ImageView arrowImage) {
        arrowImage.setSelected(selected);
        if (selected) {
            arrowLayout.setBackgroundColor(0xffffffff);
            arrowText.setText("折叠收起全文");
            arrowImage.setImageResource(R.drawable.icon_up_blue_arrow);
            briefTextView.setText(introText);
            if (attachments == null || attachments.size() == 0) {
                picLayout.setVisibility(View.GONE);
            } else {
                picLayout.setVisibility(View.VISIBLE);
                picLayout.removeAllViews();
                // One list is shared by every picture's click handler, so the photo viewer always
                // gets all pictures and starts at the tapped one.
                final ArrayList<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < attachments.size(); i++) {
                    View pickStu = LayoutInflater.from(mActivity).inflate(R.layout.view_new_ebranch_brief_pic, null);
                    ImageView imageView = (ImageView) pickStu.findViewById(R.id.iv_brief_pic);
                    imageView.getLayoutParams().width = ScreenUtil.getScreenWidth(App.context) - DensityUtils.dp2px(App.context, 10) * 2;
                    imageView.getLayoutParams().height = (ScreenUtil.getScreenWidth(App.context) - DensityUtils.dp2px(App.context, 10) * 2) * 2 / 3;
                    ImageLoader.load(mActivity, UrlUtils.joinUrl("https://ezb.dtdjzx.gov.cn/img1024/images/", attachments.get(i).attachmentAddr), imageView, R.drawable.img_banner_def);
                    imageUrls.add(UrlUtils.joinUrl("https://ezb.dtdjzx.gov.cn/img1024/images/", attachments.get(i).attachmentAddr));
                    picLayout.addView(pickStu);
                    // A final copy of the loop index that the anonymous listener can capture.
                    final int index = i;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewsPhotoBean bean = new NewsPhotoBean();
                            bean.index = index;
                            bean.imgarray = imageUrls;
                            ActivityStack.startActivityWithParcelable(mActivity, PhotoDetailActivity.class, "data", bean);
                        }
                    });
                }
            }
        } else {
            arrowLayout.setBackgroundResource(R.drawable.bg_new_ebranch_gradual);
            arrowText.setText("展开阅读全文");
            arrowImage.setImageResource(R.drawable.icon_down_blue_arrow);

            // Same truncation rule as the info reply, so collapsing matches a freshly loaded view.
            if (introText != null && introText.length() > briefLength) {
                briefTextView.setText(introText.substring(0, briefLength - 1) + "……");// 包括前6行
            } else {
                briefTextView.setText(introText);
            }
            //缩小之后默认显示一张
            if (attachments == null || attachments.size() == 0) {
                picLayout.setVisibility(View.GONE);
            } else {
                picLayout.setVisibility(View.VISIBLE);
                picLayout.removeAllViews();
                View pickStu = LayoutInflater.from(mActivity).inflate(R.layout.view_new_ebranch_brief_pic, null);
                ImageView imageView = (ImageView) pickStu.findViewById(R.id.iv_brief_pic);
                imageView.getLayoutParams().width = ScreenUtil.getScreenWidth(App.context) - DensityUtils.dp2px(App.context, 10) * 2;
                imageView.getLayoutParams().height = (ScreenUtil.getScreenWidth(App.context) - DensityUtils.dp2px(App.context, 10) * 2) * 1 / 3;
                ImageLoader.load(mActivity, UrlUtils.joinUrl("https://ezb.dtdjzx.gov.cn/img1024/images/", attachments.get(0).attachmentAddr), imageView, R.drawable.img_banner_def);
                picLayout.addView(pickStu);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsPhotoBean bean = new NewsPhotoBean();
                        bean.index = 0;
                        bean.imgarray = new ArrayList<>();
                        bean.imgarray.add(UrlUtils.joinUrl("https://ezb.dtdjzx.gov.cn/img1024/images/", attachments.get(0).attachmentAddr));
                        ActivityStack.startActivityWithParcelable(mActivity, PhotoDetailActivity.class, "data", bean);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_arrow:
                // The arrow's selected flag holds the current state, so the toggle passes its
                // inverse.
                setExpanded(!arrowImage.isSelected() ? true : false, arrowImage);
                break;
            case R.id.tv_work_time:
                // Year choices run from 2017 up to the current year inclusive: in 2020, size is 3
                // and the items are 2017, 2018, 2019 and 2020. When the current year is 2017 or
                // earlier, no list is built and the tap does nothing.
                final ArrayList<String> items = new ArrayList<>();
                int currentYear = DateUtil.currentYear();
                if (currentYear > 2017) {
                    int size = currentYear - 2017;
                    for (int i = 0; i <= size ; i++) {
                        items.add(i + 2017  + "");
                    }

                    new e(mActivity).a(items).a(new b<Integer>() {
                        @Override
                        public boolean a(Integer i) {
                            refreshLayout.setRefreshing(true);
                            try {
                                workTimeText.setText(items.get(i));
                                loadWorkStats(items.get(i));
                            } catch (Exception e) {
                            }

                            return true;
                        }
                    }).a();
                }

                break;
        }
    }

    @Override
    public void h_() {
        // Reloads both requests. The info reply redraws only the shortened text and first picture,
        // so an expanded view is collapsed here to keep the arrow in step with what is shown.
        loadBranchInfo();

        if (arrowImage.isSelected()) {
            setExpanded(!arrowImage.isSelected(), arrowImage);
        }

    }
}
