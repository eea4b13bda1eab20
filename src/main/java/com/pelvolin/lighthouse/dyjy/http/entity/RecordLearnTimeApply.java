/*
 * timelength is a double and studyTimes a long, beside the user, course and organisation fields.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class RecordLearnTimeApply {
    public String orgId;
    public String orgCode;
    public String orgName;
    public String userId;
    public long courseId;
    public long studyTimes;
    public double timelength;
}
