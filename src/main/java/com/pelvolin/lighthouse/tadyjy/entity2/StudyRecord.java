/*
 * Plain data holder for one study record: code, title, status, startTime and duration, plus org,
 * user, resource and class ids.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class StudyRecord {
    public String code;
    public String title;
    public String status;
    public long startTime;
    public long duration;
    public String orgId;
    public String orgCode;
    public String userId;
    public long resourceId;
    public long classId;
}
