// Stand-in for com.zcolin.gui.zrecyclerview.a_2, the obfuscated-name form of BaseRecyclerAdapter (com.zcolin.gui library).
package com.zcolin.gui.zrecyclerview;

import android.view.View;

/**
 * BaseRecyclerAdapter under its short names: e(viewType) gives the row layout, a(holder, position,
 * viewType, data) binds a row, a(position) gives the view type.
 */
public abstract class a_2<T> extends BaseRecyclerAdapter<T> {

    public abstract int e(int viewType);

    public abstract void a(a holder, int position, int viewType, T data);

    /** Row holder: a and m are the row view. */
    public static class a extends BaseRecyclerAdapter.CommonHolder {
        public final View a;
        public final View m;

        public a(View itemView) {
            super(itemView);
            a = itemView;
            m = itemView;
        }

        /** Position of the row in the data list. */
        public int e() {
            return getDataPosition();
        }
    }

    /** Tap on one row. */
    public interface b<T> extends com.zcolin.gui.zrecyclerview.adapter.ItemClickListener<T> {
        void a(View view, int position, T data);

        @Override
        default void onItemClick(View view, int position, T data) {
            a(view, position, data);
        }
    }

    /** View type of the row at position (one type by default). */
    public int a(int position) {
        return 0;
    }

    /** View type key of a row given its position and type; the type itself by default. */
    public int d(int position, int viewType) {
        return viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return a(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return e(viewType);
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, T data) {
        a((a) holder, position, viewType, data);
    }

    @Override
    protected CommonHolder createHolder(View itemView) {
        return new a(itemView);
    }
}
