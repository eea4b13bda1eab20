/*
 * Helpers shared by the e-branch Robolectric tests. start() starts Backend and logs a user in.
 * texts() and await() read, and wait for, the text under the activity's decor view. tap() clicks a
 * labelled view and runs the main looper. next() and host() build and set up the screens under
 * test. Since tap idles the looper and next returns a set-up activity, tests chain tap, next and
 * await directly. Text in a dialog or popup lives in its own window and is read through that
 * window instead.
 */
package com.pelvolin.lighthouse.newebranch;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.dyjy.DyjyTesting;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Test helper of the e-branch tests: the stand-in's user, texts on screen, taps on rows, the next screen. */
public final class EBranchTesting {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private EBranchTesting() {
    }

    /** Starts the stand-in and logs in zhangsan (branch 20001, its secretary). */
    public static void start() {
        Backend.start();
        DyjyTesting.login("zhangsan");
    }

    /**
     * Collects whole view texts, so contains() on the result is an exact match per view, not a
     * substring search.
     */
    public static List<String> texts(Activity activity) {
        return DyjyTesting.texts(activity.getWindow().getDecorView());
    }

    /** Waits until the screen shows the text. */
    public static void await(Activity activity, String text) {
        try {
            // The condition is a lambda, so the screen's texts are read again on every check
            // rather than once.
            Backend.await(() -> texts(activity).contains(text));
        } catch (AssertionError e) {
            // The timeout error is rebuilt to list what the screen did show and the latest toast
            // text; the original error is not kept as a cause.
            throw new AssertionError("not shown: " + text + " in " + texts(activity) + ", toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Taps the view that shows the text, or the nearest of its parents that takes taps (a list row, a tab). */
    public static void tap(Activity activity, String text) {
        View v = DyjyTesting.find(activity.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text, v);
        // Climbs until a view with a click listener is found or the parent is no longer a View; in
        // that last case the top view is clicked, which does nothing if it has no listener.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs the work the click posted to the main looper, so adapter updates and activity
        // starts have happened when tap returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, built and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so one start can be taken by
        // next() only once; tests that must wait use peekNextStartedActivity.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        try {
            // The class comes from the intent's component; the cast is unchecked, so a wrong
            // target type shows up as a ClassCastException at the caller's assignment.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, post-create, resume and visible, so the returned screen
            // has laid out and begun its loads.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The container screen showing the fragment, as the e-branch opens it. */
    public static NewEBranchContainerActivity host(Class<?> fragment) {
        // The fragment is passed by class name in the fragmentClass extra, the form the container
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewEBranchContainerActivity.class)
                .putExtra("fragmentClass", fragment.getName());
        return Robolectric.buildActivity(NewEBranchContainerActivity.class, intent).setup().get();
    }
}
