/*
 * Reply with a count and course rows. courseId is a string here, while several request classes
 * send courseId as a long.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ClassCourseListReply extends BaseReplyBean85 {
    public int count;
    public List<DataBean> data;

    public static class DataBean {
        public String courseId;
        public String courseName;
        public String compulsoryFlag;
        public long createTime;
        public String screenshotPath;
    }
}
