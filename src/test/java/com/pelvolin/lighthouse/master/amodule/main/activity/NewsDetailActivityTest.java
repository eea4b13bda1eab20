/*
 * Opens an article by its id and waits for it to reach the history table, then checks the page
 * URL. Next it calls the page's JavaScript bridge directly and checks what each call did in the
 * app. Robolectric's getNextStartedActivity returns the most recent intent first, so the started
 * screens are checked in reverse order of the calls.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    /** An article by id is shown and kept in the history; the page's calls reach the app: picture, 收藏, channel, font, related article. */
    @Test
    public void anArticleByIdIsReadFromTheServerShownAndKeptInTheHistory() throws Exception {
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("content_id", "2003");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // A history row for 2003 is the sign that the article has been read and stored.
        Backend.await(() -> DbManager.getInstance().findEntity(NewsHistory.class, "2003") != null);

        assertEquals("关于开展年度党员教育培训的通知", DbManager.getInstance().findEntity(NewsHistory.class, "2003").getTitle());
        String page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page is a bundled asset with the content id among its query parameters. The
        // ampersand on each side makes the match exact for 2003.
        assertTrue(page, page.startsWith("file:///android_asset/zzbapp/title-detial-video.html?"));
        assertTrue(page, page.contains("&contentId=2003&"));

        // The bridge is registered as ZWebViewNative. callHandler takes a handler name, its data
        // and a third string, which is passed here as empty.
        Object bridge = shadowOf((WebView) detail.findViewById(R.id.webView)).getJavascriptInterface("ZWebViewNative");
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        // setAccessible lets the method be invoked even when the bridge's class is not public.
        call.setAccessible(true);
        // Each pair is a handler name and its data, either JSON or a plain value.
        String[][] calls = {{"openImg", "{\"index\":1,\"imgarray\":[\"a.jpg\",\"b.jpg\"]}"}, {"collect", "0"},
                {"channelList", "{\"channelId\":\"3002\",\"channelName\":\"通知公告\"}"}, {"setFontSize", "3"}, {"recommendClick", "{\"id\":\"2005\"}"}};
        for (String[] c : calls) {
            call.invoke(bridge, c[0], c[1], "");
        }
        // Idling runs whatever the handlers posted to the main thread before the checks begin.
        shadowOf(Looper.getMainLooper()).idle();
        // The newest intent comes first: the related article 2005 from the last call.
        assertEquals("2005", ((NewsBean) shadowOf(detail).getNextStartedActivity().getParcelableExtra("data")).id);
        // setFontSize 3 is stored under content_font_size; the 2 is only the default used when
        // reading.
        assertEquals(3, SpUtil.getInt("content_font_size", 2));
        // Next is the channel list opened by channelList, which carries the channel's name.
        assertEquals("通知公告", shadowOf(detail).getNextStartedActivity().getStringExtra("channelName"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The oldest intent is the picture viewer's, which gets the full image list: index 1 is
        // b.jpg.
        assertEquals("b.jpg", ((NewsPhotoBean) shadowOf(detail).getNextStartedActivity().getParcelableExtra("data")).imgarray.get(1));
    }
}
