/*
 * Shows a bundled HTML survey page in a web view, passing the signed-in username and a base URL as
 * query parameters. It records a module visit when the screen opens and another when it is
 * destroyed. The Back button and the toolbar's left button both step back through the web view's
 * history before the activity closes.
 */
package com.pelvolin.lighthouse.master.amodule.survey;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.analytics.TrackingHelper;
import com.pelvolin.lighthouse.common.base.WebBaseActivity;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.webview.ZWebView;

public class SurveyActivity extends WebBaseActivity{

    private ZWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        setToolbarTitle("在线调查");

        bindZClickMethods();

        TrackingHelper.trackModuleVisit("zxdc");
    }

    @Override
    protected void onDestroy() {
        TrackingHelper.trackModuleVisitById(this,"在线调查","zxdc");
        super.onDestroy();
    }

    @Override
    protected void onLeftButtonClick() {
        onBackPressed();
    }

    private void bindZClickMethods() {

        // The web view must be found here before readActivityParams loads the page into it.
        webView = getView(R.id.webView);
        webView.a();
        webView.b();
        webView.c();

        readActivityParams();
    }

    public void readActivityParams() {
        String filepath = "file:///android_asset/zzbapp/online.html" + "?username=" + UserSession.getUsername() + "&baseUrl=http://portal.example/";
        webView.loadUrl(filepath);
    }

    @Override
    public void onBackPressed() {

        // Back first steps through pages opened inside the web view; the activity closes only when
        // there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }
}
