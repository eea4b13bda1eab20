/*
 * Searches the news by keyword from an intent built the way the home's search icon builds it. The
 * test waits for a matching title and checks that tapping its row opens the article detail with
 * the parcelled NewsBean.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.ScreenTexts;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void theNewsSearchFindsArticlesByKeywordAndOpensThem() {
        Backend.start();
        // as the home screen's search icon opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("data", "1").putExtra("baseUrl", "http://www.newsportal.example");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("养老院");
        // The search runs when the search text view is tapped, not while the user types.
        search.findViewById(R.id.tv_search).performClick();
        View root = search.getWindow().getDecorView();
        // Results load after the tap, so the matching title is awaited in the view tree.
        Backend.await(() -> ScreenTexts.find(root, "社区党员志愿服务队走进养老院") != null);

        ((View) ScreenTexts.find(root, "社区党员志愿服务队走进养老院").getParent()).performClick();
        // The click went to the title's parent row and started NewsDetailActivity with article id
        // 2002.
        Intent story = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("2002", ((NewsBean) story.getParcelableExtra("data")).id);
    }
}
