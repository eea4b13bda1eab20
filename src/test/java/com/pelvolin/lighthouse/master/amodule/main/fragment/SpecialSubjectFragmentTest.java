/*
 * Opens the topics tab of the main screen and checks that a tapped row starts the screen that fits
 * it. A plain topic starts the topic screen with its id. An entry that is a single story starts
 * the news detail screen with the story passed as a parcelable.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.master.ScreenTexts;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailActivity;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tall screen qualifier gives the list enough height for both rows the test taps to be laid
 * out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SpecialSubjectFragmentTest {

    @Test
    public void topicsTabOpensATopicAndTheTopicThatIsAStory() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        ScreenTexts.find(main.findViewById(com.pelvolin.lighthouse.R.id.view_tabview), "专题").performClick();
        // The wait ends when this row is on screen. The other row is tapped right after without a
        // wait of its own, so it must be there by then too.
        Backend.await(() -> ScreenTexts.find(root, "挑山工精神") != null);

        ((View) ScreenTexts.find(root, "学习贯彻全会精神").getParent()).performClick();
        // getNextStartedActivity removes the intent from the queue, so the next call sees only the
        // intent started by the second tap.
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialSubjectActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1001241", topic.getStringExtra("id"));

        ((View) ScreenTexts.find(root, "挑山工精神").getParent()).performClick();
        Intent story = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("勇做新时代泰山“挑山工”——红色头雁·坚守初心", ((NewsBean) story.getParcelableExtra("data")).title);
    }
}
