/*
 * Reply holder for one course's details: audit fields, media paths, descriptive text and the names
 * of its manufacture, program and specialist.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;

public class ZaoZhuangCourseDetailReply extends BaseReplyBeanCompetitionService {

    public DataBean data;


    /**
     * Same field names as the banner entry, but typed String and long here rather than Object.
     */
    public static class DataBean {
        public String id;
        public String del_flag;
        public String create_by;
        public String update_by;
        /**
         * Time fields are longs here, while the other fields are strings.
         */
        public long createTime;
        public long update_time;
        public String specialist;
        public String manufactureId;
        public String programId;
        public String sdPath;
        public String isRecommend;
        public String video_name;
        public String courseName;
        public String courseDesc;
        public String screenshotPath;
        public String courseDuration;
        public String reserve_field1;
        public String reserve_field2;
        public String reserve_field3;
        public String columnId;
        /**
         * The name fields sit beside the matching id fields above.
         */
        public String manufactureName;
        public String programName;
        public String specialistName;
    }
}
