/*
 * Paged request for a user's exams, with a page size and a string userFlag.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ExamListApply {
    public String userId;
    public String userFlag;
    public int pageNo;
    public int pageSize;
    public String orgId;
    public String orgCode;
}
