package com.pelvolin.lighthouse.common.storage;

/**
 * 界面间的一次性标记
 */
public class Flags {

    /**
     * 登录状态改变（登录、改密、换绑手机）后置为true，首页据此重建频道并复位
     */
    public static boolean enabled;
}
