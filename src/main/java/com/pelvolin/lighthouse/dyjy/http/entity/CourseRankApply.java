/*
 * Paged, year-scoped request holder with organisation fields, a hidden flag and a sort-direction
 * flag.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class CourseRankApply {
    public String hiddenFlag;
    /**
     * Starts as "1", so the request carries that value unless the caller sets another.
     */
    public String isDesc = "1";
    public String orgCode;
    public String orgId;
    public int pageNo;
    public int pageSize;
    public int year;
}
