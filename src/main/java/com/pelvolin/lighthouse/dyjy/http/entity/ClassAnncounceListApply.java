/*
 * Paged request with both a page number and a page size, for one class and user.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ClassAnncounceListApply {
    public int pageNo;
    public int pageSize;
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
