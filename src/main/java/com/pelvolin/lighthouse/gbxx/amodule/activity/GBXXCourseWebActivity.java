/*
 * Hosts a course page in a web view and reports study progress for the course passed in. onCreate
 * reads the launch parameters and finishes early when the url or course detail is missing;
 * otherwise it builds the layout, configures and loads the web view, then starts a repeating timer
 * and sends one study record. The timer and onDestroy both send the elapsed study seconds kept in
 * studyTime, which starts from the course's recorded study times and grows by 30 per tick.
 * JavaScript on the page reaches the activity through the "android" bridge to go back or close it.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.common.stats.KeyboardListener;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.webview.ZWebView;
import com.zcolin.gui.webview.listener.CustomViewListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 课程详情页，H5加载
 */
@ActivityParam(isShowToolBar = true)
public class GBXXCourseWebActivity extends ToolbarActivity {
    private ZWebView webView;
    /**
     * Slot 0 holds the id of the latest study-time request and slot 1 the study-record request;
     * each new submit overwrites its slot, so onDestroy cancels only the most recent of each.
     */
    private String[] requestIds = new String[2];
    /**
     * Created on the main thread, so posted runnables, including the timer and the JavaScript back
     * call, run on the UI thread.
     */
    private Handler handler = new Handler();
    private View statusBarView; //沉浸式布局用到的占位view

    private CourseDetailReply courseDetail; //课程详情
    private String url;
    private String title;
    private boolean needLogin; //url获取是否需要登录
    private boolean keyboardListener; //是否需要监听虚拟键盘

    /**
     * Sent to the server as is; capped by the timer at courseDuration * 60.
     */
    private long studyTime; //学习时长秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is built before the parameter check, so webView exists even on the
        // early-finish path and onDestroy can still remove it.
        setContentView(buildContentView());

        url = params.getString("url");
        title = params.getString("title");
        needLogin = params.getBoolean("isneedlogin");
        keyboardListener = params.getBoolean("iskeyboardlistener");
        courseDetail = params.getParcelable("data");
        // Both are needed later: url for loading and courseDetail for every submit, so neither
        // request is sent when this check fails.
        if (url == null || courseDetail == null) {
            ToastUtils.show("数据传递错误!");
            finish();
            return;
        }

        setToolbarTitle(title);

        //开始学习时间用后台传过来的次数作为开始时间
        studyTime = courseDetail.studyTimes;

        setupWebView();
        if (keyboardListener) {
            new KeyboardListener(this).register();
        }

        // post runs the first tick at once, so the current studyTime is submitted immediately and
        // then every 30 seconds.
        handler.post(timerRunnable); //定时提交学习时长，在onDestroy中移除
        //进页面的时候，主动提交一次学习记录，不论是新开始还是继续
        submitStudyRecord();
    }

    @Override
    protected void onDestroy() {
        //移除并销毁webView
        ((ViewGroup) webView.getParent()).removeView(webView);
        // Detached from its parent before destroy so the view hierarchy no longer holds the
        // destroyed web view.
        webView.destroy();

        //移除执行的任务
        handler.removeCallbacks(timerRunnable);
        HttpRequestUtils.cancelRequests(requestIds);
        // courseDetail is null only when onCreate finished early; the timer never started then, so
        // there is no time to report.
        if (courseDetail != null) {
            // A final submit after the pending requests are cancelled, so this request is not
            // itself cancelled.
            submitStudyTime();
        }
        super.onDestroy();
    }

    private View buildContentView() {
        View baseView = LayoutInflater.from(activity).inflate(R.layout.activity_common_webview, null);
        webView = (ZWebView) baseView.findViewById(R.id.webView);
        // With an immersive status bar the web layout is wrapped in a vertical LinearLayout whose
        // first child is a colored view exactly as tall as the status bar, pushing the page below
        // it.
        if (isImmersive()) {//如果是沉浸式状态栏，则需要用到占位View,用来填充状态栏高度,并保持和主题一致
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            statusBarView = new TextView(activity);
            statusBarView.setBackgroundResource(R.color.colorPrimary);
            LinearLayout linearlayout = new LinearLayout(activity);
            linearlayout.setOrientation(LinearLayout.VERTICAL);
            linearlayout.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            linearlayout.addView(baseView);
            baseView = linearlayout;
        }
        return baseView;
    }

    public void setupWebView() {
        webView.applyDefaultSettings();

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存模式
        webView.getSettings().setSavePassword(false);//设置不保存密码
        webView.bindActivity(activity);

        // Exposes this activity's @JavascriptInterface methods, goBack and close, to page scripts
        // under the name "android".
        webView.addJavascriptInterface(this, "android");
        // 防止对象接口漏洞
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        //webView显示自定义View时隐藏statusBarView，隐藏自定义View时显示
        webView.setCustomViewShowStateListener(new CustomViewListener() {
            @Override
            public void onCustomViewShow() {
                if (statusBarView != null) {
                    statusBarView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCustomViewHide() {
                if (statusBarView != null) {
                    statusBarView.setVisibility(View.VISIBLE);
                }
            }
        });

        // When login is needed the page is routed through the SSO login URL with the stored access
        // token in the x-auth-token header; url is appended URL-encoded as web_url.
        if (needLogin) {
            Map<String, String> headMap = new HashMap<>();
            headMap.put("x-auth-token", UserSession.getStoredTokenSsoAccess());
            webView.loadUrl("https://sso.portal.example/sso/login?web_url=" + Uri.encode(url), headMap);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 供h5调用的返回事件
     */
    @JavascriptInterface
    public void goBack() {
        // Bridge calls arrive off the UI thread, so the back handling is posted to the main
        // handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    /**
     * 供h5调用的关闭方法
     */
    @JavascriptInterface
    public void close() {
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // The web view may consume back first, for example to leave a custom view; only then does
        // page history and finally the activity handle it.
        if (webView.consumeBackPress()) {  //webView优先处理返回
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 提交学习时间
     */
    public void submitStudyTime() {
        requestIds[0] = GbxxApi.recordLearnTime(courseDetail.courseId, studyTime,
                courseDetail.courseDuration, new ResultCallback<CommonReplyState85>(CommonReplyState85.class) {
                    @Override
                    public void onSuccess(Response call, CommonReplyState85 response) {
                        handleSuccess(call, response);
                    }

                    public void handleSuccess(Response call, CommonReplyState85 response) {
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                    }
                });
    }

    /**
     * 同步学习状态
     */
    public void submitStudyRecord() {
        requestIds[1] = GbxxApi.addTimeCount(courseDetail.courseId,
                courseDetail.studyStatus, courseDetail.versionCourse,
                courseDetail.versionStatistics, courseDetail.versionStudyRecord,
                courseDetail.versionUser, new ResultCallback<CommonReplyState85>(CommonReplyState85.class) {
                    @Override
                    public void onSuccess(Response call, CommonReplyState85 response) {
                        handleSuccess(call, response);
                    }

                    public void handleSuccess(Response call, CommonReplyState85 response) {
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                    }
                });
    }

    /**
     * Each run submits the current value before adding 30, so a submit reports time up to the
     * previous tick. Example: studyTimes 590 and courseDuration 10 give a cap of 600; the first
     * run submits 590, then 620 is cut to 600, and later runs keep submitting 600.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            submitStudyTime();
            // Rescheduling itself keeps the 30-second loop going until onDestroy removes the
            // callback.
            handler.postDelayed(timerRunnable, 30000);
            studyTime += 30; //秒
            if (studyTime > courseDetail.courseDuration * 60.0) { //学习时长不能超过课程时长
                studyTime = (long) (courseDetail.courseDuration * 60.0);
            }
        }
    };
}
