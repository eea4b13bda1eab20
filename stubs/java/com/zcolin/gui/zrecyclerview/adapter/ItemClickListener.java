// Stand-in for com.zcolin.gui.zrecyclerview.adapter.ItemClickListener (com.zcolin.gui library).
package com.zcolin.gui.zrecyclerview.adapter;

import android.view.View;

/** Tap on one row of a BaseRecyclerAdapter. */
public interface ItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
