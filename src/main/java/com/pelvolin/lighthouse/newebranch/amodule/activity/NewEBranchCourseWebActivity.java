/*
 * Shows course content in a web view on a page without a toolbar. onCreate reads the url, title,
 * login and keyboard flags and a parcelable course detail from params, after bindZClickMethods has
 * built the layout. readActivityParams then sets up the web view and loads the page, either
 * directly or through a sign-on page that carries the stored token. Page script reaches this
 * activity through the "android" bridge, whose goBack and close methods lead to onBackPressed and
 * finish. onDestroy detaches and destroys the web view that bindZClickMethods created.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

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
import com.pelvolin.lighthouse.common.stats.KeyboardListener;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseDetailReply;
import com.zcolin.gui.webview.ZWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 课件页面
 */
@ActivityParam(isShowToolBar = false)
public class NewEBranchCourseWebActivity extends ToolbarActivity {
    private String url;
    private String title;
    private boolean needLogin;
    private boolean keyboardListenerEnabled;
    private CourseDetailReply courseDetail;
    private ZWebView webView;
    private View statusBarView;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity, which
     * is the main thread; goBack uses it to leave the bridge thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built before params are read, so webView exists even when the url is
        // missing and the activity finishes at once; onDestroy relies on that.
        setContentView(bindZClickMethods());

        url = params.getString("url");
        title = params.getString("title");
        needLogin = params.getBoolean("isneedlogin");
        keyboardListenerEnabled = params.getBoolean("iskeyboardlistener");
        courseDetail = params.getParcelable("data");

        // Only a missing url aborts; the keyboard listener is registered only after the page has
        // been set up.
        if (url == null) {
            ToastUtils.show("数据传递错误!");
            finish();
        } else {
            readActivityParams();
            if (keyboardListenerEnabled) {
                new KeyboardListener(this).register();
            }
        }
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

    private View bindZClickMethods() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.activity_common_webview, null);
        webView = (ZWebView) contentView.findViewById(R.id.webView);
        View view;
        //沉浸式状态栏时在顶部加一个状态栏高度的占位
        if (isImmersive()) {
            int height = ScreenUtil.getStatusBarHeight(this);
            statusBarView = new TextView(activity);
            statusBarView.setBackgroundResource(R.color.colorPrimary);
            LinearLayout linearLayout = new LinearLayout(activity);
            view = linearLayout;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            linearLayout.addView(statusBarView, linearParams);
            linearLayout.addView(contentView);
        } else {
            view = contentView;
        }

        return view;
    }

    public void readActivityParams() {
        webView.c();
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Stops the web view from offering to save passwords typed into pages.
        webView.getSettings().setSavePassword(false);
        webView.a(activity);
        // Page script sees this activity as "android"; only methods marked @JavascriptInterface,
        // here goBack and close, can be called from it.
        webView.addJavascriptInterface(this, "android");
        /*移除系统默认注入的JS接口*/
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // a() hides the status bar placeholder and b() shows it again; when the page is not
        // immersive statusBarView is null and both do nothing.
        webView.setCustomViewShowStateListener(new com.zcolin.gui.webview.b.a() {
            @Override
            public void a() {
                if (statusBarView != null) {
                    statusBarView.setVisibility(View.GONE);
                }
            }

            @Override
            public void b() {
                if (statusBarView != null) {
                    statusBarView.setVisibility(View.VISIBLE);
                }
            }
        });


        // When login is needed, the real url is URL-encoded into the web_url query parameter of
        // the sign-on page, and the token is sent as the x-auth-token header on this load.
        if (needLogin) {
            //获取token
            String token = UserSession.getStoredTokenSsoAccess();//@formatter:off
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("x-auth-token", token);
            webView.loadUrl("https://sso.portal.example/sso/login?web_url=" + Uri.encode(url), extraHeaders);//@formatter:on
        } else {
            webView.loadUrl(url);
        }
    }

    @JavascriptInterface
    public void goBack() {
        // Bridge methods are called on a web view background thread, so the back handling is
        // posted to the main-thread handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    @JavascriptInterface
    public void close() {
        // Unlike goBack, this finishes directly without posting to the handler.
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // When webView.e() returns true the press is ignored; otherwise the web history is stepped
        // back first, and the activity only handles back when there is no history left.
        if (!webView.e()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }
}
