package com.pelvolin.lighthouse.master.amodule.appsquare.drag;

/**
 * RecyclerView 拖动排序，回调移动监听
 */

public interface OnItemMoveListener {

    /**
     * @param fromPosition The start position of the moved item.
     * @param toPosition   Then resolved position of the moved item.
     */
    void onItemMove(int fromPosition, int toPosition);

}
