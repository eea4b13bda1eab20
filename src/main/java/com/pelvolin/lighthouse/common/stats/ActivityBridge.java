/*
 * Holds a single height value, replaced by each setHeight call.
 */
package com.pelvolin.lighthouse.common.stats;

/**
 * 网页告知的弹窗高度
 */
public class ActivityBridge {

    private int height;

    public void setHeight(int height) {
        this.height = height;
    }
}
