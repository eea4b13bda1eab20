package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * desc: 课程分类参数
 */

public class CourseResourceTypeApply {

    /**
     * orgCode : 54154
     * orgId : 11
     * parentId : 1
     * queryFlag : 1
     */

    public String orgCode; // R Y
    /**
     * Classification query. queryFlag is sent as an int, with 1 meaning grouped and 0 meaning not
     * grouped.
     */
    public String orgId; // R Y
    public String parentId;//--是否顶级
    public int queryFlag;//--是否分组
}
