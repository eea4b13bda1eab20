/*
 * Plain data holder for one course: name, code, teacher, location, start and end times, rating and
 * periodTime, plus orgId, orgCode, orgName and userId.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class CourseDetail {
    public double rating;
    public long endTime;
    public String location;
    public long startTime;
    public String teacher;
    public String code;
    public String name;
    public String orgId;
    public String orgCode;
    public String orgName;
    public String userId;
    public long resourceId;
    public double periodTime;
}
