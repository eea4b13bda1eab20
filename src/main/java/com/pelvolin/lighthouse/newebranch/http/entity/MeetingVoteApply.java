package com.pelvolin.lighthouse.newebranch.http.entity;

import java.util.List;

public class MeetingVoteApply {


    /**
     * branchId : SZZBZZ0001
     * meetingId : 
     * personnelId : PRSN00000020
     * personnelName : 测试用户
     * resultVotes : [{"voteId":"V000000003","voteResult":2,"voteResultId":"VR00000002"}]
     */

    public String branchId;
    public String meetingId;
    public String personnelId;
    public String personnelName;
    public List<Result> resultVotes;

    public static class Result {
        /**
         * voteId : V000000003
         * voteResult : 2
         * voteResultId : VR00000002
         */

        public String voteId;
        /**
         * voteResult: 0 means agree, 1 means abstain and 2 means oppose.
         */
        public int voteResult;//赞成0-同意，1-弃权，2-反对
        public String voteResultId;
    }
}
