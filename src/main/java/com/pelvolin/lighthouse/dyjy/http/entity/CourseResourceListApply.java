/*
 * Paged, filterable request: a keyword, a classification id and three string flags, plus page
 * number, page size, user and organisation.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class CourseResourceListApply {
    public String keyword;
    public String classificationId;
    public String userId;
    public int pageNo;
    public int pageSize;
    public String orgId;
    public String orgCode;
    public String recommendFlag;
    public String queryFlag;
    public String compulsoryFlag;
}
