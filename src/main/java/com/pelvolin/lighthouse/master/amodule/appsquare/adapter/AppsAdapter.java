/*
 * Drives one RecyclerView grid with two sections: the subscribed apps and all apps, each after a
 * header row. Positions are mapped to the lists by arithmetic on subscribedApps.size(), so every
 * change to that list is followed by a notify call. enterEditMode snapshots the subscribed list.
 * While editing, clicks add or remove apps, and a long press on a subscribed app starts an
 * ItemTouchHelper drag whose moves arrive in onItemMove. exitEditMode keeps the edits,
 * cancelEditMode restores the snapshot, and both report to the EditModeListener.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.appsquare.drag.DragCallback;
import com.pelvolin.lighthouse.master.amodule.appsquare.drag.DragViewHolder;
import com.pelvolin.lighthouse.master.amodule.appsquare.drag.OnItemMoveListener;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 应用市场的网格：标题"我的应用"、已订阅应用、标题"全部应用"、全部应用。
 * 编辑模式下点已订阅应用移除、点未订阅应用添加，长按已订阅应用拖动排序。
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.Holder> implements OnItemMoveListener {

    public static final int TYPE_HEADER     = 0;//标题，占满一行
    public static final int TYPE_SUBSCRIBED = 1;//已订阅应用，占一格
    public static final int TYPE_ALL        = 2;//全部应用，占一格

    /**
     * The caller's list, edited in place; getSubscribedApps returns this same list, not a copy.
     */
    private final ArrayList<AppsItemEntity> subscribedApps;
    /**
     * The isAdded flags of these apps mark which ones are in subscribedApps; clicks and cancel
     * keep them in step.
     */
    private final ArrayList<AppsItemEntity> allApps;
    private final ItemTouchHelper touchHelper;
    private ArrayList<AppsItemEntity> savedApps;//进入编辑时的已订阅应用，取消时恢复
    private boolean editMode;
    private ItemClickListener itemClickListener;
    private EditModeListener editModeListener;

    public AppsAdapter(RecyclerView recyclerView, ArrayList<AppsItemEntity> selected, ArrayList<AppsItemEntity> all) {
        this.subscribedApps = selected;
        this.allApps = all;
        // The drag helper is built and attached here, so drags run on the recycler view passed to
        // the constructor.
        touchHelper = new ItemTouchHelper(new DragCallback());
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setEditModeListener(EditModeListener listener) {
        this.editModeListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void enterEditMode() {
        // A copy, so later edits of subscribedApps do not touch the snapshot that cancelEditMode
        // restores.
        savedApps = new ArrayList<>(subscribedApps);
        editMode = true;
        notifyDataSetChanged();
        if (editModeListener != null) {
            editModeListener.onEditStarted();
        }
    }

    public void exitEditMode() {
        // Edits are kept as they are; the snapshot is left over and only cancelEditMode reads it.
        editMode = false;
        notifyDataSetChanged();
        if (editModeListener != null) {
            editModeListener.readActivityParams();
        }
    }

    public void cancelEditMode() {
        editMode = false;
        // savedApps is null only if edit mode was never entered, and then cancel just leaves edit
        // mode. Otherwise isAdded is rebuilt from list membership with contains, so apps added
        // during editing lose the flag again.
        if (savedApps != null) {
            subscribedApps.clear();
            subscribedApps.addAll(savedApps);
            for (AppsItemEntity app : allApps) {
                app.isAdded = subscribedApps.contains(app);
            }
        }
        notifyDataSetChanged();
        if (editModeListener != null) {
            editModeListener.bindZClickMethods();
        }
    }

    public ArrayList<AppsItemEntity> getSubscribedApps() {
        return subscribedApps;
    }

    @Override
    public int getItemCount() {
        // Two header rows plus both lists; for example, 3 subscribed apps and 5 apps in all give
        // 10 positions.
        return subscribedApps.size() + allApps.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers sit at 0 and at subscribedApps.size() + 1. With 3 subscribed apps that is
        // positions 0 and 4, with subscribed apps at 1 to 3 and all apps at 5 to 9.
        if (position == 0 || position == subscribedApps.size() + 1) {
            return TYPE_HEADER;
        }
        return position <= subscribedApps.size() ? TYPE_SUBSCRIBED : TYPE_ALL;
    }

    /** 位置在其所属列表中的下标 */
    private int indexInSection(int position) {
        // Subtracts the header rows before the position. Position 2 gives subscribed index 1, and
        // position 5 with 3 subscribed gives 5 - 3 - 2 = 0 in allApps.
        return position <= subscribedApps.size() ? position - 1 : position - subscribedApps.size() - 2;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.recycler_item_apps_header : R.layout.recycler_item_apps;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            ((TextView) holder.itemView).setText(position == 0 ? "我的应用" : "全部应用");
            return;
        }
        final AppsItemEntity app = viewType == TYPE_SUBSCRIBED ? subscribedApps.get(indexInSection(position)) : allApps.get(indexInSection(position));
        holder.icon.setImageResource(app.iconDrawable);
        holder.title.setText(app.title);
        // In edit mode, every subscribed app shows a - mark, and an app of the full list shows +
        // only while it is not yet subscribed.
        boolean showMark = editMode && (viewType == TYPE_SUBSCRIBED || !app.isAdded);
        holder.mark.setVisibility(showMark ? View.VISIBLE : View.GONE);
        holder.mark.setText(viewType == TYPE_SUBSCRIBED ? "-" : "+");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    if (itemClickListener != null) {
                        // The index is looked up at click time rather than taken from the bound
                        // position, so it stays right after moves that did not rebind this holder.
                        int index = viewType == TYPE_SUBSCRIBED ? subscribedApps.indexOf(app) : allApps.indexOf(app);
                        itemClickListener.onItemClick(v, index, viewType == TYPE_SUBSCRIBED ? 0 : 1);
                    }
                } else if (viewType == TYPE_SUBSCRIBED) {
                    // Removing an app shifts every later position, including the second header, so
                    // the whole data set is rebound.
                    app.isAdded = false;
                    subscribedApps.remove(app);
                    notifyDataSetChanged();
                } else if (!app.isAdded) {
                    app.isAdded = true;
                    subscribedApps.add(app);
                    notifyDataSetChanged();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a drag actually starts.
                if (editMode && viewType == TYPE_SUBSCRIBED) {
                    touchHelper.startDrag(holder);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Both positions are turned into subscribedApps indexes, which holds only while both lie
        // in the subscribed section. For example, positions 1 and 3 swap entries 0 and 2.
        Collections.swap(subscribedApps, indexInSection(fromPosition), indexInSection(toPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    public interface ItemClickListener {
        /**
         * @param position 在所属列表中的下标
         * @param viewType 0：已订阅应用，1：全部应用
         */
        void onItemClick(View view, int position, int viewType);
    }

    /**
     * Each callback fires after its edit mode change has already been notified to the grid.
     */
    public interface EditModeListener {
        void onEditStarted();

        /** 编辑完成 */
        void readActivityParams();

        /** 编辑取消 */
        void bindZClickMethods();
    }

    /**
     * Holds the icon, title and mark views; drag feedback drops the alpha to 0.6 while the item is
     * selected and restores it when cleared.
     */
    static class Holder extends RecyclerView.ViewHolder implements DragViewHolder {
        ImageView icon;
        TextView  title;
        TextView  mark;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            title = (TextView) itemView.findViewById(R.id.tv_app_title);
            mark = (TextView) itemView.findViewById(R.id.tv_app_mark);
        }

        @Override
        public void onItemSelected() {
            itemView.setAlpha(0.6f);
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1f);
        }
    }
}
