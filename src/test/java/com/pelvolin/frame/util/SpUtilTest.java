/*
 * Writes a boolean, an int, a string and a string set through SpUtil and reads each back under its
 * key. Robolectric gives every test empty preferences at the start.
 */
package com.pelvolin.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings written by one screen (put*) are the ones the other screens read back. */
@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    @Test
    public void settingsWrittenArereadUnderTheSameKeys() {
        // Fresh preferences hold none of the keys, so contains is false and getBoolean returns its
        // default.
        assertFalse(SpUtil.contains("apps_mart_setting"));
        assertFalse(SpUtil.getBoolean("setting_nopic", false));

        SpUtil.putBoolean("setting_nopic", true);
        SpUtil.putInt("content_font_size", 4);
        SpUtil.putString("apps_mart_setting", "XXJS,DYJY");
        SpUtil.putStringSet("channel_checked", new HashSet<>(Arrays.asList("1", "2")));

        assertTrue(SpUtil.getBoolean("setting_nopic", false));
        // The defaults passed to the getters differ from the stored values, so a read that fell
        // back to its default would fail.
        assertEquals(4, SpUtil.getInt("content_font_size", 2));
        assertTrue(SpUtil.contains("apps_mart_setting"));
        assertEquals("XXJS,DYJY", SpUtil.getString("apps_mart_setting", ""));
        // Sets compare without regard to order.
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), SpUtil.getStringSet("channel_checked"));
    }
}
