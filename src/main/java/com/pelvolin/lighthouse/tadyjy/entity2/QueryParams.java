/*
 * Mutable paging query with pageSize starting at 20; unlike PagedQuery it has orgName and no
 * classId.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class QueryParams {
    public String type;
    public String keyword;
    public int page;
    public int pageSize = 20;
    public String sort;
    public String order;
    public String orgId;
    public String orgCode;
    public String orgName;
    public String userId;
}
