// Stand-in for com.zcolin.gui.g, the date picker dialog (com.zcolin.gui library).
package com.zcolin.gui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/** Picks a date starting at today; the listener gets year, month (1-12) and day. */
public class g {
    private final Context context;
    private String title;
    private b listener;

    /** The picked date; month counts from 1. */
    public interface b {
        void a(int year, int month, int day);
    }

    public g(Context context) {
        this.context = context;
    }

    public g a(String title) {
        this.title = title;
        return this;
    }

    public g a(b listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.a(year, month + 1, dayOfMonth);
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.show();
    }
}
