/*
 * Holds the same ten fields as PagedQuery in a different order, with pageSize starting at 20.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class QueryFilter {
    public String type;
    public String keyword;
    public int page;
    public int pageSize = 20;
    public String sort;
    public String order;
    public String classId;
    public String userId;
    public String orgId;
    public String orgCode;
}
