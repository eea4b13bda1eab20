package com.pelvolin.lighthouse.master.amodule.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Test
    public void anArticleByIdIsReadFromTheServerShownAndKeptInTheHistory() {
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("content_id", "2003");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Backend.await(() -> DbManager.getInstance().findEntity(NewsHistory.class, "2003") != null);

        assertEquals("关于开展年度党员教育培训的通知", DbManager.getInstance().findEntity(NewsHistory.class, "2003").getTitle());
        String page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("file:///android_asset/zzbapp/title-detial-video.html?"));
        assertTrue(page, page.contains("&contentId=2003&"));
    }
}
