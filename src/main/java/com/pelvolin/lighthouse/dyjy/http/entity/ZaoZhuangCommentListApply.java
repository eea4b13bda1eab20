/*
 * Request holder for one page of comments on a course, for a given user.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ZaoZhuangCommentListApply {
    public String userId;
    public String courseId;
    public int pageNum;
}
