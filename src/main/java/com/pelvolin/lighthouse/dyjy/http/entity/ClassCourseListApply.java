/*
 * Paged request, with a page number only, for one class, user and organisation.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ClassCourseListApply {
    public int pageNo;
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
