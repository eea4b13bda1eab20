/*
 * Plain field holder for one app grid entry; isNeedLogin starts true, and the other flags start
 * false.
 */
package com.pelvolin.lighthouse.master.entity;

/**
 * One entry of the app grid.
 */
public class AppsItemEntity {

    public String  appId;
    public String  title;
    public String  url;
    public int     iconDrawable;
    public boolean isAdded;
    public boolean isNeedLogin = true;
    public boolean isKeyboardListener;
}
