// Stand-in for com.zcolin.gui.PopupMenuBuilder (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/** h under its readable names. */
public class PopupMenuBuilder extends h {

    /** A menu item; title is its text. */
    public static class MenuItem extends h.a {
        public CharSequence title;

        public MenuItem setTitle(CharSequence title) {
            this.title = title;
            a(title);
            return this;
        }
    }

    public interface OnItemSelectListener {
        boolean onItemSelected(MenuItem item, int position);
    }

    public PopupMenuBuilder(Context context) {
        super(context);
    }

    public PopupMenuBuilder addItem(MenuItem item) {
        a(item);
        return this;
    }

    public PopupMenuBuilder setBackgroundColor(int color) {
        a(color);
        return this;
    }

    public PopupMenuBuilder setOnItemSelectListener(final OnItemSelectListener listener) {
        a(new h.c() {
            @Override
            public boolean a(h.a item, int position) {
                return listener.onItemSelected((MenuItem) item, position);
            }
        });
        return this;
    }

    public PopupMenuBuilder setOnDismissListener(PopupWindow.OnDismissListener listener) {
        a(listener);
        return this;
    }

    public void show(View anchor, int x, int y, int gravity) {
        a(anchor, x, y, gravity);
    }
}
