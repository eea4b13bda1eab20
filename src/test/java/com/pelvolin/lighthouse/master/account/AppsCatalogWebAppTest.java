/*
 * With a user logged in, opens three catalogue apps from a bare activity and checks where each one
 * lands: a web page, a download page with a toast, and a coming-soon screen. MasterTesting.next
 * builds each started activity so that its views can be inspected.
 */
package com.pelvolin.lighthouse.master.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.ComingSoonActivity;
import com.pelvolin.lighthouse.common.activity.DownLoadWebActivity;
import com.pelvolin.lighthouse.master.MasterTesting;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailQRCodeWebActivity;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppsCatalogWebAppTest {

    /**
     * Returns the default catalogue entry with this appId. An id not in the catalogue still gets a
     * bare entity with only appId set, so openApp can be tried with it as well.
     */
    private static AppsItemEntity app(String appId) {
        for (AppsItemEntity a : AppsCatalog.createDefaultApps()) {
            if (a.appId.equals(appId)) {
                return a;
            }
        }
        AppsItemEntity a = new AppsItemEntity();
        a.appId = appId;
        return a;
    }

    /** Web apps: a web entry opens its page, an app not installed its download page, an unopened one the coming-soon screen. */
    @Test
    public void webAppsOpenTheirPages() {
        MasterTesting.login();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        AppsCatalog.openApp(from, app("SWGK"));
        // Building the started activity makes its WebView load the app's page, and the last loaded
        // URL is then compared.
        Activity web = MasterTesting.next(from);
        assertEquals(NewsDetailQRCodeWebActivity.class, web.getClass());
        assertEquals("http://swgk.partyportal.example/sanwu_phone/mobile.jsp", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // This app is not installed in the test environment, so openApp falls back to its download
        // page and shows a toast saying it is not installed.
        AppsCatalog.openApp(from, app("DYSJ"));
        assertEquals(DownLoadWebActivity.class, MasterTesting.next(from).getClass());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("没有安装"));

        // This entry opens neither a page nor a download; it leads to the coming-soon screen.
        AppsCatalog.openApp(from, app("JNDF"));
        assertEquals(ComingSoonActivity.class, MasterTesting.next(from).getClass());
    }
}
