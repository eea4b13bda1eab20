/*
 * Same fields as AddCustCourseApply, plus a long versionStudyRecord.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class DelCustCourseApply {
    public String orgId;
    public String orgCode;
    public String userId;
    public long courseId;
    public long versionStudyRecord;
}
