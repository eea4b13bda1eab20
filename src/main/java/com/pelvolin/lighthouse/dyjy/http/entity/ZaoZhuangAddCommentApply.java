/*
 * Request holder carrying a course id, user name and id, and the comment text to add.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ZaoZhuangAddCommentApply {

    public String courseId;
    public String userName;
    public String userId;
    public String comment;
}
