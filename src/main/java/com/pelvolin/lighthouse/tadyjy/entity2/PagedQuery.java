/*
 * Mutable paging query; page starts at 0 and pageSize at 20. It also holds keyword, type, sort and
 * order filters and classId, userId, orgId and orgCode.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class PagedQuery {
    public int page;
    public int pageSize = 20;
    public String keyword;
    public String type;
    public String sort;
    public String order;
    public String classId;
    public String userId;
    public String orgId;
    public String orgCode;
}
