package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * desc: 课程详情接口 参数
 */

public class CourseResourceDetailApply {

    /**
     * courseId : 10
     * userId : 1
     */

    public String courseId; // R Y
    /**
     * The id fields are strings even though the sample values are numeric.
     */
    public String userId; // R Y
}
