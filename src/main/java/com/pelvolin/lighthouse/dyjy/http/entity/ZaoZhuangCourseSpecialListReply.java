/*
 * Reply whose data is a single specialist record rather than a list. It holds name, duty, work
 * unit, introduction, icon URL and bookkeeping strings, plus two long time fields.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;

public class ZaoZhuangCourseSpecialListReply extends BaseReplyBeanCompetitionService
{

    public DataBean data;


    public static class DataBean
    {
        public String del_flag;
        public String iconUrl;
        public String duty;
        public String workUnit;
        public String reserve_field1;
        public String introduction;
        public String id;
        public String reserve_field3;
        public String reserve_field2;
        public String update_by;
        public String specialistName;
        public String create_by;
        /**
         * The two time fields are the only non-string members, so they default to 0 rather than
         * null when absent.
         */
        public long update_time;
        public long create_time;

    }
}
