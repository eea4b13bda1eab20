/*
 * RecyclerView adapter listing ExamCounter items. Each row's tv_time shows the item's count, and a
 * tap on it passes that count to the ItemClickListener. The list and the listener both come from
 * the constructor. The list is read directly, so its size gives getItemCount.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.entity.ExamCounter;

import java.util.ArrayList;

/**
 * 学习数据
 */


public class DataRecyclerAdapter extends RecyclerView.Adapter<DataRecyclerAdapter.ViewHolder> {

    /**
     * The caller's list is kept as given, not copied, so changes made to it appear once the
     * adapter is notified.
     */
    private ArrayList<ExamCounter> items;
    ItemClickListener listener;

    public DataRecyclerAdapter(ArrayList<ExamCounter> items, ItemClickListener listener) {
        this.listener = listener;
        this.items = items;
    }

    /**
     * Called with the clicked item's count field as its argument.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Inflates recycler_item_dyjy_data into the parent without attaching it, as RecyclerView
     * requires for item views.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_dyjy_data, parent,
                false);
        return new ViewHolder(v);
    }

    /**
     * Concatenating count with "" makes it a string, so setText gets text rather than an int.
     */
    public void bindHolder(final ViewHolder holder, final int position) {
        holder.timeView.setText(items.get(position).count + "");
        // The listener captures the position at bind time, so the count it reads depends on the
        // list not changing without a rebind.
        holder.timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(items.get(position).count);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up tv_time once per holder, so binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
