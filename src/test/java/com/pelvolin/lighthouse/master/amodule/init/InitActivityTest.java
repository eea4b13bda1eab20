/*
 * Starts the splash screen with a view link and checks that it hands over to the main activity,
 * with the link's id inside a ViewIntentInfo extra.
 */
package com.pelvolin.lighthouse.master.amodule.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.entity.ViewIntentInfo;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    @Test
    public void aLinkOpensTheMainScreenWithItsItem() {
        Backend.start();
        // "id=15" escaped inside the query: only the fallback after "&id=" finds it
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lighthouse://open?type=1&id%3D15"));
        InitActivity splash = Robolectric.buildActivity(InitActivity.class, link).setup().get();
        // Advances the main looper's clock by two seconds so that delayed posts from the splash
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it took, since
        // getNextStartedActivity consumes it.
        Backend.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The id read from the escaped query must arrive as "15".
        assertEquals("15", ((ViewIntentInfo) next[0].getSerializableExtra("view_intent")).id);
    }
}
