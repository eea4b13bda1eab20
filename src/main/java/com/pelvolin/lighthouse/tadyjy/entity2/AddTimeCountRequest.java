/*
 * Request bean of public fields for a study record: user and organization, numeric resource id,
 * start and end as strings, class, lesson and study type.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

/**
 * 学习次数累积 request.
 */
public class AddTimeCountRequest {
    public String userId;
    public long   resourceId;
    public String orgId;
    public String orgCode;
    public String orgName;
    public String startTime;
    public String endTime;
    public String classId;
    public String lessonId;
    public String studyType;
}
