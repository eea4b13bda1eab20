/*
 * Lists the votes of a meeting. Each Result gives the voter's real name, the vote's content and
 * id, and the chosen result id.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class MeetingVoteListReply extends BaseReplyBean85 {

    /**
     * listData : [{"realName":"测试用户","result":"VR00000001","voteContent":"发展测试人员甲为预备党员","voteId":"V000000001"},{"realName":"测试用户","result":"VR00000002","voteContent":"发展测试人员乙为预备党员","voteId":"V000000002"},{"realName":"测试用户","result":"VR00000003","voteContent":"对以上党员确定转正","voteId":"V000000003"},{"realName":"测试用户","result":"","voteContent":"4","voteId":"V000000004"}]
     */

    public List<Result> listData;

    public static class Result {
        /**
         * realName : 测试用户
         * result : VR00000001
         * voteContent : 发展测试人员甲为预备党员
         * voteId : V000000001
         */

        public String realName;
        /**
         * A result id string, not a number; the sample leaves it empty for one vote, so an empty
         * string must be handled as well as an id.
         */
        public String result;
        public String voteContent;
        public String voteId;
    }
}
