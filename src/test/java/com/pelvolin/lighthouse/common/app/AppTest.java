/*
 * Checks the device values the App writes to the SystemInfo preferences at startup, and that
 * RootChecker reports no root under Robolectric.
 */
package com.pelvolin.lighthouse.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import com.pelvolin.lighthouse.common.stats.RootChecker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The device values the quiz requests carry are written when the app starts. */
    @Test
    public void startWritesTheDeviceInfoAndPassesTheRootCheck() {
        // Robolectric creates the application before the test runs, so these values are already
        // written when they are read.
        SharedPreferences prefs = App.instance.getSharedPreferences("SystemInfo", Context.MODE_PRIVATE);
        assertEquals(Build.MODEL, prefs.getString("model", null));
        assertEquals("1", prefs.getString("version", null));
        assertNotEquals("", prefs.getString("screen_width", ""));
        assertFalse(RootChecker.isRooted());
    }
}
