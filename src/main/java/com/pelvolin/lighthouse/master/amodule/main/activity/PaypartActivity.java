/*
 * Opens the payment page for the current user in a plain WebView, with the address built by
 * UrlHelper from the user's phone number. Settings are applied before the page loads. The hardware
 * back key walks page history before leaving, while the toolbar back button closes at once.
 * onDestroy empties and detaches the WebView before destroying it.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.stats.StatusBarHelper;
import com.pelvolin.lighthouse.common.stats.UrlHelper;
import com.pelvolin.lighthouse.master.account.UserSession;

public class PaypartActivity extends ToolbarActivity {
    private TextView backButton;
    private WebView webView;
    private WebSettings webSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payparty);
        StatusBarHelper.apply(this);
        backButton = (TextView) this.findViewById(R.id.toolbar_btn_left);
        setToolbarTitle("支付");

        webView = (WebView) findViewById(R.id.webViewpay);
        webSettings = webView.getSettings();
        // Settings go in before loadUrl, so the first load already has script, wide viewport and
        // cache rules.
        configureWebSettings(webSettings);
        String url = UrlHelper.buildPayUrl(UserSession.getUser().phone);
        webView.loadUrl(url);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes directly without consulting page history, unlike the hardware back key.
                finish();

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            //页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });

    }

    /**
     * webview配置对象
     *
     * @param webSettings
     */
    private void configureWebSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);//打开js支持
        webSettings.setUseWideViewPort(true);//调整到适合webview大小
        webSettings.setLoadWithOverviewMode(true);//排版适合屏幕
        webSettings.setSupportZoom(true);// 缩放
        webSettings.setBuiltInZoomControls(true);// 设置支持缩放
        webSettings.setDisplayZoomControls(false); // 隐藏缩放控件
        // Uses cached resources even when they have expired, and goes to the network only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过js打开新窗口
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
    }


    /** 使返回键返回上一级网页，而不是退出当前的activity */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumed only when there is page history to go back to; otherwise the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads an empty document and clears history, then detaches the view from its parent
            // before destroy; the field is nulled so nothing touches the destroyed WebView
            // afterwards.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
