// Stand-in for com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter (com.zcolin.gui library).
package com.zcolin.gui.zrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a data list: the subclass gives the row layout of a view type and binds one
 * row; rows report taps to the click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    private final ArrayList<T> list = new ArrayList<>();
    private com.zcolin.gui.zrecyclerview.adapter.ItemClickListener<T> clickListener;

    public abstract int getItemLayoutId(int viewType);

    public abstract void setUpData(CommonHolder holder, int position, int viewType, T data);

    /** Holder of one row; the row's views are looked up once and kept. */
    public static class CommonHolder extends RecyclerView.ViewHolder {
        public final View convertView;
        final android.util.SparseArray<View> views = new android.util.SparseArray<>();
        int position = RecyclerView.NO_POSITION;

        public CommonHolder(View itemView) {
            super(itemView);
            convertView = itemView;
        }

        /** Position of the row in the data list at its last binding. */
        public int getDataPosition() {
            return position;
        }
    }

    public interface ItemClickListener<T> extends com.zcolin.gui.zrecyclerview.adapter.ItemClickListener<T> {
    }

    public interface OnItemClickListener<T> extends com.zcolin.gui.zrecyclerview.adapter.ItemClickListener<T> {
    }

    protected CommonHolder createHolder(View itemView) {
        return new CommonHolder(itemView);
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return createHolder(v);
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, final int position) {
        holder.position = position;
        final T data = list.get(position);
        holder.itemView.setOnClickListener(clickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder.position, data);
                }
            }
        });
        setUpData(holder, position, getItemViewType(position), data);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(CommonHolder holder, int id) {
        View v = holder.views.get(id);
        if (v == null) {
            v = holder.itemView.findViewById(id);
            holder.views.put(id, v);
        }
        return (V) v;
    }

    public <V extends View> V findView(CommonHolder holder, int id) {
        return getView(holder, id);
    }

    /* data: one body each, the other names delegate */

    public List<T> getDatas() {
        return list;
    }

    public List<T> getDataList() {
        return getDatas();
    }

    public List<T> getData() {
        return getDatas();
    }

    public List<T> getItems() {
        return getDatas();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public int getDataCount() {
        return list.size();
    }

    public int getCount() {
        return getDataCount();
    }

    /** Replaces the rows with the given list (null: no rows). */
    public void setDatas(List<T> datas) {
        list.clear();
        if (datas != null) {
            list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setData(List<T> datas) {
        setDatas(datas);
    }

    public void setItems(List<T> datas) {
        setDatas(datas);
    }

    public void replaceData(List<T> datas) {
        setDatas(datas);
    }

    /** Appends the given rows (null: nothing). */
    public void addDatas(List<T> datas) {
        if (datas != null) {
            list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> datas) {
        addDatas(datas);
    }

    public void addItems(List<T> datas) {
        addDatas(datas);
    }

    public void appendItems(List<T> datas) {
        addDatas(datas);
    }

    public void clear() {
        setDatas(null);
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    /* click listener */

    public void setOnItemClickListener(com.zcolin.gui.zrecyclerview.adapter.ItemClickListener<T> listener) {
        clickListener = listener;
        notifyDataSetChanged();
    }

    public void setItemClickListener(com.zcolin.gui.zrecyclerview.adapter.ItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }

    public void setListener(com.zcolin.gui.zrecyclerview.adapter.ItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }
}
