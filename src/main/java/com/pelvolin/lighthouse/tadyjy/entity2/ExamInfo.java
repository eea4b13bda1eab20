/*
 * Plain data holder for one exam: code, title, start and end dates as strings, score and
 * questionCount, plus start, pageSize and id fields.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class ExamInfo {
    public String code;
    public String title;
    public String startDate;
    public String endDate;
    public int score;
    public int questionCount;
    public String userId;
    public String userFlag;
    public int start;
    public int pageSize;
    public String orgId;
    public String orgCode;
}
