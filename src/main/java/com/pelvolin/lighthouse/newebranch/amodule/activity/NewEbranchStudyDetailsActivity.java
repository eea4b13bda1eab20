/*
 * Loads one study note by posting the extra "id" as experienceId, with a loading dialog, then
 * renders the returned string as an HTML page in the web view. The single request is cancelled
 * when the screen is destroyed.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyDetailApply;
import com.zcolin.gui.webview.ZWebView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 学习心得详情: the study note with the extra "id" (its experienceId), shown as HTML.
 */
public class NewEbranchStudyDetailsActivity extends ToolbarActivity {
    private String[] requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        setToolbarTitle("学习心得");
        final ZWebView webView = getView(R.id.webView);
        Map<String, String> param = new HashMap<>();
        param.put("experienceId", params.getString("id"));
        requests[0] = HttpRequestUtils.postJson("https://api.example/app-ebranch/native/app/study/detail", param,
                new ResultCallback<StudyDetailApply>(StudyDetailApply.class, this, "正在加载……") {
                    @Override
                    public void onSuccess(Response response, StudyDetailApply reply) {
                        // With a null base URL, relative links and images in the HTML have no base
                        // to resolve against. The text is given as text/html in utf-8.
                        webView.loadDataWithBaseURL(null, reply.data, "text/html", "utf-8", null);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels the detail request if it is still pending, so its callback does not load into a
        // finished web view.
        HttpRequestUtils.cancelRequests(requests);
        super.onDestroy();
    }
}
