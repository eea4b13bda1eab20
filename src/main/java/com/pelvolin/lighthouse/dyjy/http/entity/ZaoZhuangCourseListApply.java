/*
 * Request holder for one page of courses in a column.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ZaoZhuangCourseListApply {

    public String columnId;
    public int pageNum;
}
