/*
 * Hosts a web view that shows a bundled feedback page inside a toolbar activity. onCreate sets the
 * layout and title, configures the web view, loads the page and records a module visit, and
 * onDestroy records a second tracking event. Both the back key and the toolbar's left button move
 * back through the web view's history before they close the activity.
 */
package com.pelvolin.lighthouse.master.amodule.partfeedback;

import android.os.Bundle;

import com.pelvolin.frame.util.DeviceUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.analytics.TrackingHelper;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.WebBaseActivity;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.webview.ZWebView;

public class PartyFeedBackActivity extends WebBaseActivity {

    private ZWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        setToolbarTitle("意见反馈");
        bindZClickMethods();
        TrackingHelper.trackModuleVisit("yjfk");
    }


    @Override
    protected void onDestroy() {
        TrackingHelper.trackModuleVisitById(this, "意见反馈", "yjfk");
        super.onDestroy();
    }

    @Override
    protected void onLeftButtonClick() {
        onBackPressed();
    }

    /**
     * 初始化WebView并加载反馈页面
     */
    private void bindZClickMethods() {
        webView = ((ZWebView) getView(R.id.webView));
        webView.a();
        webView.b();
        // Removes three JavaScript bridge names, so scripts in the page can't reach objects
        // registered under those names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        readActivityParams();

    }


    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();           // goBack()表示返回WebView的前一个页面
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 加载意见反馈页面
     */
    public void readActivityParams() {
        // The page loads only when isNotDomainUser returns true, and otherwise the web view stays
        // empty. The username, the current font scale and a base address are passed to the page as
        // query parameters.
        if (UserSession.isNotDomainUser()) {
            String username = UserSession.getUsername();
            webView.loadUrl("file:///android_asset/zzbapp/feedback.html?username=" + username + "&size=" + DeviceUtil.getFontScale(App.context)
            + "&baseUrl=http://www.news-portal.example");
        }
    }
}
