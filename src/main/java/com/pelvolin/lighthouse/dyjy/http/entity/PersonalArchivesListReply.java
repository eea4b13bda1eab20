/*
 * Reply with a count and course rows. courseId and versionStudyRecord are longs, matching the long
 * fields DelCustCourseApply sends, and studyStatus is an int.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class PersonalArchivesListReply extends BaseReplyBean85 {
    public int count;
    public List<DataBean> data;

    public static class DataBean {
        public long courseId;
        public long versionStudyRecord;
        public int studyStatus;
        public String screenshotPath;
        public String courseName;
        public String classificationName;
        public long startTime;
    }
}
