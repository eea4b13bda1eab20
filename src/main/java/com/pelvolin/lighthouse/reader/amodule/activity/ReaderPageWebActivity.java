/*
 * Opens a web page for reader resources that have no page images, using the URL passed as the
 * "data" extra. A value in savedInstanceState takes precedence over the intent extra. If neither
 * is present, the activity shows an error toast and finishes.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.os.Bundle;

import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.zcolin.gui.webview.ZWebView;

@ActivityParam(isImmerse = false)
public class ReaderPageWebActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_progressbar_webview);
        setLeftIcon(R.drawable.icon_video_back);

        String data = savedInstanceState == null ? null : savedInstanceState.getString("data");
        if (data == null) {
            data = getIntent().getStringExtra("data");
        }
        if (data == null) {
            ToastUtils.show("数据传递错误");
            finish();
        } else {
            ZWebView webView = (ZWebView) findView(R.id.webView);
            webView.a();
            webView.c();
            //防止恶意的js调用
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.loadUrl(data);
        }
    }
}
