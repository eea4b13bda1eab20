// Stand-in for com.zcolin.gui.h, the popup menu builder (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup list of menu items shown at an anchor view; a tap reports the item and its position, and
 * true closes the popup. Short names: a(item) adds, a(colour) background, a(listener),
 * a(dismiss listener), a(anchor, x, y, gravity) shows.
 */
public class h {
    protected final Context context;
    private final ArrayList<a> items = new ArrayList<>();
    private int backgroundColor = 0xFFFFFFFF;
    private c listener;
    private PopupWindow.OnDismissListener dismissListener;

    /** One menu item; field a is its title. */
    public static class a {
        public CharSequence a;

        public a a(CharSequence title) {
            this.a = title;
            return this;
        }
    }

    /** Item selected: true closes the popup. */
    public interface c {
        boolean a(a item, int position);
    }

    public h(Context context) {
        this.context = context;
    }

    public h a(a item) {
        items.add(item);
        return this;
    }

    public h a(int color) {
        backgroundColor = color;
        return this;
    }

    public h a(c listener) {
        this.listener = listener;
        return this;
    }

    public h a(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public void a(View anchor, int x, int y, int gravity) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(backgroundColor);
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final a item = items.get(i);
            TextView tv = new TextView(context);
            tv.setText(item.a);
            tv.setTextColor(0xFF333333);
            tv.setPadding((int) (20 * density), (int) (12 * density), (int) (20 * density), (int) (12 * density));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || listener.a(item, position)) {
                        popup.dismiss();
                    }
                }
            });
            layout.addView(tv);
        }
        popup.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(dismissListener);
        popup.showAsDropDown(anchor, x, y, gravity);
    }
}
