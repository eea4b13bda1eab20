/*
 * Opens the main activity while logged out and checks the home app grid. An app that needs no
 * login starts directly; one that needs a login starts the login screen instead.
 */
package com.pelvolin.lighthouse.master.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.master.ScreenTexts;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.survey.SurveyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AppsCatalogTest {

    @Test
    public void theHomeGridOpensAnAppAndAsksForALoginFirstWhereOneIsNeeded() {
        Backend.start();
        // Logs out first, because an earlier test may have left a user in the session.
        UserSession.logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The grid fills after loading, so the survey entry is awaited before any click.
        Backend.await(() -> ScreenTexts.find(root, "在线调查") != null);

        ScreenTexts.find(root, "在线调查").performClick();
        // The survey app opens its own screen even with no user.
        assertEquals(SurveyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ScreenTexts.find(root, "党员教育").performClick();
        // With no user, the party-education entry leads to LoginActivity and not to the app
        // itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
