/*
 * Opens the topic screen with a topic id in its intent. It checks that the topic's channels appear
 * as tabs and that the first channel's news list loads.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.pelvolin.lighthouse.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpecialSubjectActivityTest {

    /** A topic shows its channels as tabs and the first channel's news. */
    @Test
    public void topicShowsItsChannelsAndNews() {
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialSubjectActivity.class);
        intent.putExtra("id", "1001241");
        View root = Robolectric.buildActivity(SpecialSubjectActivity.class, intent).setup().get().getWindow().getDecorView();
        // The news title appears only once the first channel's list has loaded, so the tab names
        // are checked after it.
        Backend.await(() -> texts(root).contains("全市基层党组织开展主题党日活动"));
        assertTrue(texts(root).contains("要闻") && texts(root).contains("党建动态"));
    }
}
