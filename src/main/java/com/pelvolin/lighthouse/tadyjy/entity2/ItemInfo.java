package com.pelvolin.lighthouse.tadyjy.entity2;

/**
 * Item description with a type and count.
 */
public class ItemInfo {
    public int count;
    public int type;
    public String remark;
    public String name;
    public String code;
    public String description;
}
