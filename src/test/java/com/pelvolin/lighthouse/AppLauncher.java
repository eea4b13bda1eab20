/*
 * Starts the app in a test JVM and prints what a user would first see. It starts the backend,
 * prints its address and resolves the launcher intent from the package manager. It then builds up
 * to three activities in turn, each being the one the previous activity started. After each hop
 * the main looper runs three seconds of posted work, followed by about one second of real time for
 * network replies. Finally it prints the visible texts of the last activity shown, in view-tree
 * order.
 */
package com.pelvolin.lighthouse;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: runs the backend stand-in (stubs/server) in-process and points the app at it,
 * launches the manifest's launcher activity under Robolectric, lets the splash pass,
 * follows the screen it opens and prints the activity that shows with the texts on it.
 * Not matched by surefire's default includes; README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen, so that the home list's rows show too
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Backend.start();
        System.out.println("backend stand-in: " + System.getProperty("lighthouse.server"));
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A manifest without a launcher entry ends the run without failing.
        if (intent == null) {
            System.out.println("no launcher activity in the build yet");
            return;
        }
        // the permissions a person grants at the main screen's first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity shown = null;
        // At most three hops; the loop also ends when an activity starts nothing further.
        for (int hop = 0; intent != null && intent.getComponent() != null && hop < 3; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(cls, intent).setup().get();
            // Advances the main looper's clock three seconds so that delayed steps, such as the
            // splash's, can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Fifty rounds of 20 ms real sleep let replies from background threads post to the
            // main looper, and each idle then runs them.
            for (int i = 0; i < 50; i++) { // let the stand-in's replies arrive
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("started: " + cls.getName());
            intent = shadowOf(shown).getNextStartedActivity();
        }
        System.out.println("shows:   " + shown.getClass().getName());
        dump(shown.getWindow().getDecorView(), "  ");
    }

    private static void dump(View v, String indent) {
        // A hidden view ends the walk for its whole subtree, so only texts whose view and
        // ancestors are all visible get printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                System.out.println(indent + v.getClass().getSimpleName() + ": \"" + t + "\"");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Every line keeps the same indent, so nesting is not shown.
                dump(g.getChildAt(i), indent);
            }
        }
    }
}
