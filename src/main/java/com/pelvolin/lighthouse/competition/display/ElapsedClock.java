/*
 * Shows an elapsed-time clock that counts up from zero on an Android CountDownTimer with an
 * effectively endless duration. start resets a shared Calendar to midnight of a fixed day, and
 * each tick adds one second, formats the result, shows it in the optional TextView and hands it to
 * the optional listener. stop cancels the timer.
 */
package com.pelvolin.lighthouse.competition.display;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 考试计时器
 */
public class ElapsedClock {
    /**
     * Shared by start, which resets it, and by each tick, which advances it; its time of day is
     * the elapsed count.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * 时间格式化对象
     */
    private SimpleDateFormat dateFormat;
    /**
     * 计数器
     */
    private CountDownTimer timer;
    /**
     * 倒计时时间
     */
    private long duration = Long.MAX_VALUE;
    /**
     * TextView控件，用于显示计时时间
     */
    private final TextView textView;

    private boolean running = false;

    public interface TickListener {
        void onTick(String time, long millis);
    }

    /**
     * Every tick adds exactly one second whatever interval is, so with interval 1000 and
     * "HH:mm:ss", 65 ticks show "00:01:05".
     */
    public ElapsedClock(final TickListener listener, final TextView textView, String pattern, long interval) {
        this.textView = textView;
        dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        // Field initializers run before this body, so duration is already Long.MAX_VALUE and
        // onFinish is practically never reached.
        timer = new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                calendar.add(Calendar.SECOND, 1);
                Date date = calendar.getTime();
                String time = dateFormat.format(date);
                if (textView != null)
                    textView.setText(time);
                // The millis passed on is the Calendar's absolute time, the fixed start date plus
                // elapsed seconds, not the elapsed milliseconds alone.
                if (listener != null)
                    listener.onTick(time, calendar.getTimeInMillis());
            }

            @Override
            public void onFinish() {

            }
        };
    }

    public ElapsedClock(TickListener listener, long interval) {
        this(listener, null, "HH:mm:ss", interval);
    }

    public void start() {
        // Resetting on each start makes a restarted clock count from zero again.
        calendar.set(1990, Calendar.JANUARY, 6, 0, 0, 0);
        running = true;
        timer.start();
    }

    public void stop() {
        running = false;
        timer.cancel();
    }
    public boolean isRunning(){
        return running;
    }
}
