// Stand-in for com.zcolin.gui.e, the list dialog under short names (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;

import java.util.List;

/** ListDialog: a(title), a(items), a(listener), a() shows. */
public class e extends ListDialog {

    public e(Context context) {
        super(context);
    }

    public e a(String title) {
        setTitle(title);
        return this;
    }

    public e a(List<String> items) {
        setDataList(items);
        return this;
    }

    public e a(String[] items) {
        return a(java.util.Arrays.asList(items));
    }

    public e a(c.b<Integer> listener) {
        setOnItemClickListener(listener);
        return this;
    }

    public void a() {
        show();
    }
}
