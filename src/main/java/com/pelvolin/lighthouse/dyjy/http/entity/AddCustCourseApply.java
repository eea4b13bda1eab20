/*
 * Request fields naming an organisation, a user and a numeric course id.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class AddCustCourseApply {
    public String orgId;
    public String orgCode;
    public String userId;
    public long courseId;
}
