/*
 * Builds the survey and party feedback screens for a logged-in user. It checks that each web view
 * loaded its page from the app's bundled assets, with the user's login name in the query.
 */
package com.pelvolin.lighthouse.master.amodule.survey;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.MasterTesting;
import com.pelvolin.lighthouse.master.amodule.partfeedback.PartyFeedBackActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    /** The survey and the party feedback load their bundled pages for the user. */
    @Test
    public void surveyAndFeedbackLoadTheirPages() {
        // No backend is started, since the pages come from local assets. The login is needed only
        // so the user name goes into each page address.
        MasterTesting.login();
        String survey = shadowOf((WebView) Robolectric.buildActivity(SurveyActivity.class).setup().get().findViewById(R.id.webView)).getLastLoadedUrl();
        String feedback = shadowOf((WebView) Robolectric.buildActivity(PartyFeedBackActivity.class).setup().get().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(survey.startsWith("file:///android_asset/zzbapp/online.html?username=zhangsan"));
        assertTrue(feedback.startsWith("file:///android_asset/zzbapp/feedback.html?username=zhangsan"));
    }
}
