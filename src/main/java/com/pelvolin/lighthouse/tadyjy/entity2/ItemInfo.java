/*
 * Plain data holder with count, type, remark, name, code and description, plus paging and classId,
 * userId, orgId and orgCode fields.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class ItemInfo {
    public int count;
    public int type;
    public String remark;
    public String name;
    public String code;
    public String description;
    public int page;
    public int pageSize;
    public String classId;
    public String userId;
    public String orgId;
    public String orgCode;
}
