/*
 * Plain data holder for an exam summary: status, date, name, passed and total counts and a note,
 * plus paging, keyword and id fields.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class ExamSummary {
    public String status;
    public String date;
    public String name;
    public int passed;
    public int total;
    public String note;
    public int page;
    public int pageSize;
    public String classId;
    public String keyword;
    public String orgId;
    public String orgCode;
}
