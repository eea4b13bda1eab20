/*
 * Mutable paging query; pageSize starts at 20. It also holds type, status, keyword, sort and
 * order, the endFlag and includeFlag strings, and user and org ids.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class ListQuery {
    public int page;
    public int pageSize = 20;
    public String type;
    public String status;
    public String keyword;
    public String sort;
    public String order;
    public String userId;
    public String endFlag;
    public String includeFlag;
    public String orgId;
    public String orgCode;
}
