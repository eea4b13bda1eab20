/*
 * Reply with a count and per-course rows; endTime is a long, while courseHours and score arrive as
 * strings.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ClassStudyRecordListReply extends BaseReplyBean85 {
    public int count;
    public List<DataBean> data;

    public static class DataBean {
        public String courseId;
        public String courseName;
        public String compulsoryFlag;
        public long endTime;
        public String courseHours;
        public String score;
    }
}
