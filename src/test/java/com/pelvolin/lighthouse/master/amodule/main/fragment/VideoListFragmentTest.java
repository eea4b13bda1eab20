/*
 * Walks the video tab from a channel to one video. Tapping a channel on the main screen must start
 * that channel's video list with its id. Tapping a video in that list must start the player with
 * the video's id. The list screen is built from the very intent the main screen started, so the id
 * carried across is the one the list loads.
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
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoListActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoPlayActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The very tall screen keeps the wanted channel and video rows inside the laid-out part of their
 * lists, so they can be found and clicked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class VideoListFragmentTest {

    @Test
    public void videoTabOpensAChannelsVideosAndAVideo() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        ScreenTexts.find(main.findViewById(com.pelvolin.lighthouse.R.id.view_tabview), "视频").performClick();
        Backend.await(() -> ScreenTexts.find(root, "党课视频") != null);

        ScreenTexts.find(root, "党课视频").performClick();
        Intent channel = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("3011", channel.getStringExtra("data"));

        // Robolectric does not launch started activities, so the list screen is built here from
        // the captured channel intent.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, channel).setup().get();
        View listRoot = list.getWindow().getDecorView();
        Backend.await(() -> ScreenTexts.find(listRoot, "党课：读懂党章的几个要点") != null);
        ((View) ScreenTexts.find(listRoot, "党课：读懂党章的几个要点").getParent()).performClick();
        // The click goes to the title's parent, the whole row, since the row is what holds the
        // click handler that starts the player.
        Intent video = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("2106", video.getStringExtra("data"));
    }
}
