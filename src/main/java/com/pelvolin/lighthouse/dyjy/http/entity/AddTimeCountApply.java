/*
 * Request fields naming a user, a numeric course and an organisation, with a study status and four
 * version values, all carried as strings.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class AddTimeCountApply {
    public String userId;
    public long courseId;
    public String orgId;
    public String orgCode;
    public String orgName;
    public String studyStatus;
    public String versionCourse;
    public String versionStatistics;
    public String versionStudyRecord;
    public String versionUser;
}
