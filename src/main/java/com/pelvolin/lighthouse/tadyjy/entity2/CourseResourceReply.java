/*
 * Course detail bean. It is Serializable so it can travel as an Intent extra, and the play screen
 * reads it from "data" and parses resourceId as a long.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.io.Serializable;

/**
 * 课程资源详情: type "0" a plain video at videoUrl, "1" a three-part screen course.
 */
public class CourseResourceReply extends BaseReplyBean85 implements Serializable {
    public String resourceId;
    public String name;
    public String type;
    public String videoUrl;
}
