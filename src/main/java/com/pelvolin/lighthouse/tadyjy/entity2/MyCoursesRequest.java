/*
 * Request bean for the user's course list, paged by page and pageSize and filtered by category,
 * study status and year.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

/**
 * 我的学习 request.
 */
public class MyCoursesRequest {
    public int    page;
    public int    pageSize;
    public String userId;
    public String category;
    public String studyStatus;
    public String orgId;
    public String orgCode;
    public int    year;
}
