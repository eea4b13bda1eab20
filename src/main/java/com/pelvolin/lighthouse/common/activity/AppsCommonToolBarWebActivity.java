/*
 * Shows a web page under the title bar, either directly or through a single sign-on address that
 * carries the stored SSO token as a header. onCreate checks the url, sets up the web view and
 * loads the page once. Back presses from the system or from the title bar step through the page
 * history before the screen closes, and onDestroy releases the view.
 */
package com.pelvolin.lighthouse.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.account.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Web app under the title bar: extras "title", "url" and "isneedlogin" (the page is then opened
 * through the single sign-on address with the user's token). Back walks the page history first.
 */
public class AppsCommonToolBarWebActivity extends ToolbarActivity {
    /**
     * Stays null when onCreate returns early for a missing url, which is why every later use
     * checks it first.
     */
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_webview);
        setToolbarTitle(params.getString("title"));
        String url = params.getString("url");
        if (url == null) {
            ToastUtils.show("数据传递错误!");
            finish();
            return;
        }
        webView = findView(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps links opening inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        if (params.getBoolean("isneedlogin")) {
            Map<String, String> headers = new HashMap<>();
            // The header goes only with this first load; later navigation inside the page does not
            // send it again.
            headers.put("x-auth-token", UserSession.getStoredTokenSsoAccess());
            // Uri.encode makes the target url a single query value, so its own "?" and "&" do not
            // split the sign-on url.
            webView.loadUrl("https://auth.portal.example/sso/login?web_url=" + Uri.encode(url), headers);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onLeftButtonClick() {
        // Sends the title bar's back button through the history-aware back handling below.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
