/*
 * Renders the string passed under the "url" parameter as HTML inside a web view, rather than
 * navigating to it as an address. Long presses are consumed and plain clicks do nothing.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.zcolin.gui.webview.ZWebView;

public class FileActivity extends ToolbarActivity {

    private ZWebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file);
        setToolbarTitle("附件");
        webView = (ZWebView) getView(R.id.webView);
        // With a null base URL, loadDataWithBaseURL treats the string itself as HTML markup and
        // does not fetch it. The detail screen passes attachment content under this key.
        webView.loadDataWithBaseURL(null, params.getString("url"), "text/html", "utf-8", null);
        url = params.getString("url");
        // Returning true marks the long press as consumed, so the web view's default long-press
        // handling does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


}
