/*
 * One page of a member's meeting attendance, built on the BaseReplyBeanCompetitionService base
 * type. It holds the join count and rate as strings, paging values, a success flag, and a list of
 * meetings with their times, ids, names and type codes.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;

import java.util.List;

public class MemberDetailReply extends BaseReplyBeanCompetitionService {

    /**
     * joinActCounts : 11
     * joinActRate : 11
     * pageNo : 11
     * pageSize : 11
     * success : true
     * data : [{"endTime":141421412,"inType":"121","meetingId":"00001","meetingName":"会议名称01","startTime":14124124,"type":"121","meetingEnrollId":"sdsd"}]
     */



    public String joinActCounts;
    public String joinActRate;
    public int pageNo;
    public int pageSize;
    public boolean success;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * endTime : 141421412
         * inType : 121
         * meetingId : 00001
         * meetingName : 会议名称01
         * startTime : 14124124
         * type : 121
         */

        public long endTime;
        /**
         * inType and type are String codes, compared as text rather than numbers.
         */
        public String inType;
        public String meetingId;
        public String meetingName;
        public long startTime;
        public String type;
    }
}
