package com.pelvolin.lighthouse.common.storage;

/**
 * 界面间的一次性标记
 */
public class Flags {

    /**
     * 登录状态或定位城市改变（登录、退出、改密、换绑手机、定位到新城市）后置为true，首页据此重建频道并复位
     */
    public static boolean enabled;
}
