/*
 * Paged request, with a page number only, for one user's records in one class.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ClassStudyRecordListApply {
    public int pageNo;
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
