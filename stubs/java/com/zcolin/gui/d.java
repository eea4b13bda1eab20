// Stand-in for com.zcolin.gui.d, a background task helper (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.os.AsyncTask;

/** Runs the task's a() on a background thread, then hands its result to a(result) on the UI thread. */
public class d {
    private a task;

    /** The work (a()) and its delivery (a(result)). */
    public interface a {
        c a();

        void a(c result);
    }

    /** A result; a holds the value. */
    public static class c {
        public Object a;
    }

    public d(Context context) {
        // the context is not needed to run the task
    }

    public d a(a task) {
        this.task = task;
        return this;
    }

    public void a() {
        final a t = task;
        new AsyncTask<Void, Void, c>() {
            @Override
            protected c doInBackground(Void... params) {
                return t.a();
            }

            @Override
            protected void onPostExecute(c result) {
                t.a(result);
            }
        }.execute();
    }
}
