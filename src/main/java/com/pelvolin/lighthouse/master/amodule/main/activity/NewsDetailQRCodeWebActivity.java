/*
 * Shows a web page whose address arrives in the url extra, such as text read from a QR code.
 * onCreate builds the layout first so webView exists; readActivityParams then configures it and
 * loads the page. When isneedlogin is set, the load goes through the single sign-on endpoint with
 * the stored token. Page script can call android.goBack() and android.close(), and the title extra
 * is reported to ActivityTracker on resume and pause.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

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

import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.stats.ActivityTracker;
import com.pelvolin.lighthouse.common.stats.KeyboardListener;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.webview.ZWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：加载二维码识别出的网页
 */
@ActivityParam(isShowToolBar = false, isAnalyzeAutoStart = false)
public class NewsDetailQRCodeWebActivity extends ToolbarActivity {


    private ZWebView webView;
    private String   url;
    private String   title;
    private View     toolbarView;
    private boolean  needLogin;
    private boolean  keyboardListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is built before the extras are read, so webView is non-null even when a
        // missing url finishes the activity and onDestroy runs.
        setContentView(bindZClickMethods());

        url = params.getString("url");
        title = params.getString("title");
        needLogin = params.getBoolean("isneedlogin");
        keyboardListener = params.getBoolean("iskeyboardlistener");

        if (url == null) {
            ToastUtils.show("数据传递错误!");
            finish();
        } else {
            readActivityParams();
            if (keyboardListener) {
                new KeyboardListener(this).register();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onPageStart(title);
    }

    @Override
    protected void onPause() {
        ActivityTracker.onPageEnd(title);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 创建内容视图，沉浸式时在顶部加状态栏高度的占位
     */
    private View bindZClickMethods() {
        View contextView = LayoutInflater.from(activity).inflate(R.layout.activity_common_webview, null);

        webView = (ZWebView) contextView.findViewById(R.id.webView);

        View view;
        // When immersive, a strip the height of the status bar sits above the web content in a
        // vertical LinearLayout; otherwise toolbarView stays null.
        if (isImmersive()) {
            int top = ScreenUtil.getStatusBarHeight(this);
            toolbarView = new TextView(activity);
            toolbarView.setBackgroundResource(R.color.colorPrimary);
            LinearLayout ll = new LinearLayout(activity);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(toolbarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top));
            ll.addView(contextView);
            view = ll;
        } else {
            view = contextView;
        }
        return view;
    }

    /**
     * 配置webView并加载地址，需要登录时经单点登录地址跳转
     */
    public void readActivityParams() {
        webView.c();
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSavePassword(false);
        webView.a(activity);
        // Exposes this activity to page script as "android", where only the @JavascriptInterface
        // methods goBack and close can be called.
        webView.addJavascriptInterface(this, "android");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setCustomViewShowStateListener(new com.zcolin.gui.webview.b.a() {
            @Override
            public void a() {
                // The first callback hides the strip and the second shows it again; the null
                // checks cover the non-immersive layout.
                if (toolbarView != null) toolbarView.setVisibility(View.GONE);
            }

            @Override
            public void b() {
                if (toolbarView != null) toolbarView.setVisibility(View.VISIBLE);
            }
        });

        if (needLogin) {
            Map<String, String> additionalHttpHeaders = new HashMap<>();
            additionalHttpHeaders.put("x-auth-token", UserSession.getStoredTokenSsoAccess());
            // Uri.encode escapes characters such as ':', '/', '?' and '&', so the whole target
            // address travels as the single web_url value.
            String ssourl = "https://auth.portal.example/sso/login?web_url=" + Uri.encode(url);
            webView.loadUrl(ssourl, additionalHttpHeaders);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 供网页调用：返回
     */
    @JavascriptInterface
    public void goBack() {
        // Script calls arrive on a WebView thread, so back handling is posted to the handler,
        // which was created with the activity on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    /**
     * 供网页调用：关闭页面
     */
    @JavascriptInterface
    public void close() {
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity and never walks page history, so a goBack call from the
        // page closes it as well.
        finish();
    }

    private Handler handler = new Handler();
}
