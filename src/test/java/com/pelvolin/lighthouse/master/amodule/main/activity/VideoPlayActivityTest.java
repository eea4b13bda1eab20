/*
 * Drives the video playback screen against the in-process backend and checks both effects of
 * opening a video. The player is pointed at the video's media address. The video is also written
 * to the read history under the title the screen shows.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void aVideoPlaysItsAddressAndIsKeptInTheHistory() {
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("data", "2101");
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        TextView title = play.findViewById(R.id.tv_title);
        // The title arrives from an asynchronous request. Waiting for a non-empty title is what
        // lets the video address and history checks below see loaded data rather than an empty
        // screen.
        Backend.await(() -> title.getText().length() > 0);

        assertTrue(shadowOf((VideoView) play.findViewById(R.id.videoView)).getVideoURIString().endsWith("/www.newsportal.example/video/2101.mp4"));
        NewsHistory history = DbManager.getInstance().findEntity(NewsHistory.class, "2101");
        assertEquals(title.getText().toString(), history.getTitle());
        assertEquals("1", history.getMedia_type());
    }
}
