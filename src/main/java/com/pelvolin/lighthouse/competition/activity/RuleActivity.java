/*
 * Shows the activity rules. It looks up the rich-text view, then requests page 0 of the newsType
 * "3" articles and renders the first article's content into that view.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.os.Bundle;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.competition.http.entity.ArticleListReply;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class RuleActivity extends ToolbarActivity {

    private RichTextView detailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        // Must run before readActivityParams, because it assigns detailView, which the request
        // callback writes to.
        bindZClickMethods();
        setToolbarTitle("活动规则");
        readActivityParams();
    }

    private void readActivityParams() {
        Map<String, String> params = new HashMap<>();
        // Takes only the first article of newsType "3" and shows its content as the rules; an
        // empty list shows nothing.
        params.put("page", "0");
        params.put("newsType", "3");
        HttpRequestUtils.get("https://quiz.example/quiz-api/article/list", params, new ResultCallback<ArticleListReply>(ArticleListReply.class) {
            @Override
            public void onSuccess(Response response, ArticleListReply reply) {
                // A null list, an empty list or a first article with null content leaves the view
                // unchanged.
                if (reply.data != null && !reply.data.isEmpty() && reply.data.get(0).content != null) {
                    detailView.setRichText(reply.data.get(0).content);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void bindZClickMethods() {
        detailView = getView(R.id.tv_details);
    }
}
