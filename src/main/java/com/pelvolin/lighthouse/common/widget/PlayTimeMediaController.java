package com.pelvolin.lighthouse.common.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Media controller of the course players that counts the time its player plays: from play() or
 * the play button to pause(), the pause button or the video's end, so time spent paused or after
 * the end is not studied time.
 */
public class PlayTimeMediaController extends MediaController {

    private final MediaPlayerControl player;
    /** When the current stretch of playing began (elapsed realtime), 0 while not playing. */
    private long                     playingSince;
    private long                     playedMillis;

    public PlayTimeMediaController(Context context, VideoView player) {
        super(context);
        this.player = player;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                pause();
            }
        });
    }

    public void play() {
        player.start();
        if (playingSince == 0) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (playingSince != 0) {
            playedMillis += SystemClock.elapsedRealtime() - playingSince;
            playingSince = 0;
        }
        player.pause();
    }

    /** The time played since the last call, which starts the count again from zero. */
    public long takePlayedMillis() {
        long millis = playedMillis;
        playedMillis = 0;
        return millis;
    }

    /** The play and pause buttons go through play() and pause(); the rest goes to the player. */
    @Override
    public void setMediaPlayer(final MediaPlayerControl control) {
        super.setMediaPlayer(new MediaPlayerControl() {
            @Override
            public void start() {
                play();
            }

            @Override
            public void pause() {
                PlayTimeMediaController.this.pause();
            }

            @Override
            public int getDuration() {
                return control.getDuration();
            }

            @Override
            public int getCurrentPosition() {
                return control.getCurrentPosition();
            }

            @Override
            public void seekTo(int pos) {
                control.seekTo(pos);
            }

            @Override
            public boolean isPlaying() {
                return control.isPlaying();
            }

            @Override
            public int getBufferPercentage() {
                return control.getBufferPercentage();
            }

            @Override
            public boolean canPause() {
                return control.canPause();
            }

            @Override
            public boolean canSeekBackward() {
                return control.canSeekBackward();
            }

            @Override
            public boolean canSeekForward() {
                return control.canSeekForward();
            }

            @Override
            public int getAudioSessionId() {
                return control.getAudioSessionId();
            }
        });
    }
}
