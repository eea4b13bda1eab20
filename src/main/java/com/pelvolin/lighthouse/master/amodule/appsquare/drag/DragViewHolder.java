/*
 * Hooks a view holder implements to change its look while DragCallback drags it.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.drag;

public interface DragViewHolder {

    void onItemSelected();//开始拖拽

    void onItemClear();//拖拽结束

}
