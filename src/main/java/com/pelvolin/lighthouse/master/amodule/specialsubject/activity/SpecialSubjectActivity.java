/*
 * Shows one special topic, chosen by the "id" extra, as a header image above tabbed pages of news.
 * Its toolbar is turned off by the ActivityParam annotation, so it has its own back button. The
 * header height follows the screen width. Two known topic ids use bundled images; any other topic
 * loads its image after the request. requestSubjectTypes fetches the topic's title, image path and
 * sub-types. A non-empty sub-type list fills subjects, installs a SubjectPagerAdapter on the pager
 * and calls setupTabs, which links the tabs to the pager.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.analytics.TrackingHelper;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.specialsubject.adapter.SubjectPagerAdapter;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectTypeBean;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectTypeListReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

import okhttp3.Response;

@ActivityParam(isShowToolBar = false)
public class SpecialSubjectActivity extends ToolbarActivity {
    private String                          subjectId;
    private TabLayout                       tabLayout;
    private ZViewPager                      viewPager;
    private ArrayList<SpecialSubjectTypeBean> subjects       = new ArrayList<>();
    private ImageView                       titleImage;
    private ImageView                       backButton;
    /**
     * True only while the topic uses a bundled header image; onCreate clears it for other ids so
     * the reply handler loads one from the server.
     */
    private boolean                         hasFixedImage    = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialsubject);

        this.subjectId = getIntent().getStringExtra("id");

        // A null or empty id stops here, before any view is looked up or request sent.
        if (TextUtils.isEmpty(this.subjectId)) {
            ToastUtils.show("数据传递错误");
            finish();
            return;
        }

        tabLayout = (TabLayout) getView(R.id.tabs);
        viewPager = (ZViewPager) getView(R.id.viewpager);
        backButton = (ImageView) getView(R.id.iv_back);
        titleImage = (ImageView) getView(R.id.iv_title);

        // Keeps the header near a 1.97:1 ratio, e.g. a 1080 px wide screen gives 1080 / 1.97 ≈
        // 548.2, truncated to 548 px.
        titleImage.getLayoutParams().height = (int) (ScreenUtil.getScreenWidth((Context) activity) / 1.97);
        if ("1001194".equals(this.subjectId)) {
            titleImage.setImageResource(R.drawable.specialsubject_5_detail);
        } else if ("1001198".equals(this.subjectId)) {
            titleImage.setImageResource(R.drawable.specialsubject_4_detail);
        } else {
            hasFixedImage = false;
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        requestSubjectTypes();
    }

    public void requestSubjectTypes() {
        // The topic id is appended as the topicId query value; this ResultCallback constructor
        // also gets the activity and a loading message.
        HttpHeaderUtil.get("http://www.portal.example/app/channelbytopic.jspx?topicId=" + subjectId,
                new ResultCallback(SpecialSubjectTypeListReply.class, activity, "正在获取标题数据……") {
                    @Override
                    public void onSuccess(Response response, BaseReply reply) {
                        handleReply(response, (SpecialSubjectTypeListReply) reply);
                    }

                    public void handleReply(Response response, SpecialSubjectTypeListReply reply) {
                        // Browsing is tracked only when the reply carries a non-empty title.
                        if (!TextUtils.isEmpty(reply.title)) {
                            TrackingHelper.trackSpecialSubjectBrowse(activity, reply.title, subjectId);
                        }

                        // For topics with a bundled image the reply's image is ignored; otherwise
                        // the reply's img_url path is used, falling back to the intent's
                        // "image_url" extra, each prefixed with the site host.
                        if (!hasFixedImage) {
                            if (!TextUtils.isEmpty(reply.img_url)) {
                                ImageLoader.load(activity, "http://www.portal.example" + reply.img_url, titleImage, R.drawable.list_specialsubject_placeholder);
                            } else {
                                ImageLoader.load(activity, "http://www.portal.example" + getIntent().getStringExtra("image_url"), titleImage, R.drawable.list_specialsubject_placeholder);
                            }
                        }

                        // A null or empty sub-type list leaves the pager without an adapter and
                        // adds no tabs.
                        if (reply.list_data != null && reply.list_data.size() > 0) {
                            subjects.clear();
                            subjects.addAll(reply.list_data);
                            // The adapter keeps this same subjects list, so its page count and
                            // titles follow what was just copied in.
                            SubjectPagerAdapter adapter = new SubjectPagerAdapter(subjects, subjectId, SpecialSubjectActivity.this.getSupportFragmentManager());
                            viewPager.setAdapter(adapter);
                            setupTabs();
                        }
                    }
                });
    }

    private void setupTabs() {
        //添加标题
        for (int i = 0; i < subjects.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        // Tab layout by count: 0 or 1 hides the bar, 2 or 3 fill the width in fixed mode, and 4 or
        // more scroll, e.g. 5 sub-types give a scrollable bar.
        if (subjects.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else if (subjects.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        // Linking the tabs to the pager makes the tab labels follow the adapter's getPageTitle
        // values.
        tabLayout.setupWithViewPager(viewPager);
    }
}
