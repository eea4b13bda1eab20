/*
 * Reply extending BaseReplyBeanMaster that lists meeting plans. It holds success plus DataBean
 * entries, each with an id, name, status, type and start and end times.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * Describe：组织中心的会议计划列表
 */

public class NewEBranchPlanListApply extends BaseReplyBeanMaster {

    /**
     * data : [{"endTime":"2018-5-30 11:00","meetingId":"1","meetingName":"支部会议","startTime":"2018-5-30 10:00","status":"1","type":"支部会议"}]
     * success : true
     */

    public boolean success;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * endTime : 2018-5-30 11:00
         * meetingId : 1
         * meetingName : 支部会议
         * startTime : 2018-5-30 10:00
         * status : 1
         * type : 支部会议
         */

        public String endTime;
        public String meetingId;
        public String meetingName;
        public String startTime;
        public String status;
        /**
         * type holds a display name in the sample, not a numeric code.
         */
        public String type;
    }
}
