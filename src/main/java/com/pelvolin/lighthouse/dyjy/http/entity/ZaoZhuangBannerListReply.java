/*
 * Reply holder listing banner entries for a column; each entry has course name, paths, flags and
 * many untyped fields.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;

import java.util.List;

public class ZaoZhuangBannerListReply extends BaseReplyBeanCompetitionService{

    public List<DataBean> data;


    /**
     * Field names mix snake_case and camelCase. A name-based mapper must see keys spelled exactly
     * this way, so renaming a field changes what it receives.
     */
    public static class DataBean {
        public String id;
        public String del_flag;
        /**
         * Many fields here are typed Object, so they accept any value but must be cast before use.
         */
        public Object create_by;
        public Object update_by;
        public Object createTime;
        public Object update_time;
        public Object specialist;
        public Object manufactureId;
        public Object programId;
        public String sdPath;
        public String isRecommend;
        public Object video_name;
        public String courseName;
        public Object courseDesc;
        public String screenshotPath;
        public Object courseDuration;
        public Object reserve_field1;
        public Object reserve_field2;
        public Object reserve_field3;
        public String columnId;
    }
}
