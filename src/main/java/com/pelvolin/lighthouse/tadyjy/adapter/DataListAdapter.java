/*
 * A plain RecyclerView.Adapter over a list of TAExamCount. Each row shows the item's count, and
 * tapping it reports that count to the DataItemClickListener. The constructor keeps the caller's
 * list reference, so changes to that list show up once the adapter is notified.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.entity.TAExamCount;

import java.util.ArrayList;

public class DataListAdapter   extends RecyclerView.Adapter<DataListAdapter.DataViewHolder> {


    private ArrayList<TAExamCount> items;
    DataItemClickListener          listener;

    public DataListAdapter(ArrayList<TAExamCount> examDetailReply1, DataItemClickListener listener) {
        this.listener = listener;
        this.items = examDetailReply1;
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_dyjy_data, parent, false);
        DataViewHolder itemHolder= new DataViewHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, final int position) {
        // Concatenating with "" turns the int count into text.
        holder.timeView.setText(""+items.get(position).count);
        // A new listener replaces the old one on every bind, so a recycled view reports the item
        // it is currently bound to.
        holder.timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is passed as the listener's id argument.
                listener.onItemClick(items.get(position).count);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds tv_time once when the holder is created, so binds do not repeat the lookup.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;

        public DataViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tv_time);
        }

    }

    public interface DataItemClickListener {
        void onItemClick(int id);
    }

}
