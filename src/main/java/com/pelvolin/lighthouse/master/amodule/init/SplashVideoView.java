/*
 * Splash layout holding a video, an image and a skip label; skipping stops the video if it is
 * playing and tells the listener once. The isFinished flag makes every later call to skip do
 * nothing, so a tap and the timed runnable cannot both notify.
 */
package com.pelvolin.lighthouse.master.amodule.init;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvolin.lighthouse.R;

public class SplashVideoView extends RelativeLayout {

    private ImageView splashImage;
    private TextView skipView;
    private VideoView videoView;
    private Handler handler = new Handler();
    private Runnable skipRunnable = new SkipRunnable();
    private OnSkipListener listener;
    private boolean isFinished;

    public SplashVideoView(Context context) {
        this(context, null);
    }

    public SplashVideoView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children directly inside this
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_splashvideo, this);
        videoView = (VideoView) findViewById(R.id.videoview_splash);
        splashImage = (ImageView) findViewById(R.id.iv_splash);
        skipView = (TextView) findViewById(R.id.tv_skip);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending runnable first keeps it from firing after a manual skip.
                handler.removeCallbacks(skipRunnable);
                skip();
            }
        });
    }


    private void skip() {
        // isFinished is set before playback stops or the listener is called, so a re-entrant call
        // returns at once.
        if (!isFinished) {
            isFinished = true;
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            if (listener != null) {
                listener.onSkip();
            }
        }
    }

    public void setOnSkipListener(OnSkipListener listener) {
        this.listener = listener;
    }

    public interface OnSkipListener {
        void onSkip();
    }

    class SkipRunnable implements Runnable {
        @Override
        public void run() {
            skip();
        }
    }

}
