/*
 * Tells an ItemTouchHelper how the items of a RecyclerView may be dragged: grid layouts move in
 * all four directions, other layouts only vertically, and swiping is off. A move is accepted only
 * between items of the same view type, and the positions go to the adapter when it implements
 * OnItemMoveListener. Holders that implement DragViewHolder are told when a drag starts and when
 * it is cleared.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.drag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * RecyclerView 拖拽排序的回调实现
 */

public class DragCallback extends ItemTouchHelper.Callback {


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int dragFlags, swipeFlags;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {

            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//拖动全部方向
            swipeFlags = 0;//设置为0则表示不滑动删除

        } else {

            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;//只支持上下拖动
            swipeFlags = 0;//设置为0则表示不滑动删除
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }


    //不启用长按拖拽
    @Override
    public boolean isLongPressDragEnabled() {
        // With long press off, a drag only begins when code calls startDrag on the ItemTouchHelper
        // for a holder.
        return false;
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    //拖拽回调
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        boolean result = false;
        // Comparing view types keeps an item from crossing into a section of another type;
        // returning false makes ItemTouchHelper reject the swap. If the adapter lacks the
        // listener, true is still returned but no data moves.
        if (source.getItemViewType() == target.getItemViewType()) {
            //如果RecyclerView的Adapter实现了这个接口，那么拖拽的时候，就回调本方法
            if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
                OnItemMoveListener moveListener = (OnItemMoveListener) recyclerView.getAdapter();
                //传入两个条目相对于适配器的位置
                moveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {


    }


    //状态改变时回调
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {//actionState是ItemTouchHelper中的常量

        // Any state other than idle marks the holder as selected; swipe cannot occur here because
        // the swipe flags are zero.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {//拖拽开始时

            if (viewHolder instanceof DragViewHolder) {
                DragViewHolder itemTouchHelperViewHolder = (DragViewHolder) viewHolder;
                itemTouchHelperViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Clear the selected state
        if (viewHolder instanceof DragViewHolder) {
            DragViewHolder itemTouchHelperViewHolder = (DragViewHolder) viewHolder;
            itemTouchHelperViewHolder.onItemClear();//拖拽结束
        }
        // The superclass resets the view's drag translation and elevation, so it must still run
        // after onItemClear.
        super.clearView(recyclerView, viewHolder);
    }
}
