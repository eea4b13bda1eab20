/*
 * Ranking reply holding the current time, the user's own score and rank, one summary entry and a
 * list of ranked organisations.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

public class RankingListReply extends BaseReplyBeanCompetitionService {

    public DataBean data;

    /**
     * Summary entry whose scores are ints, while its time and ratio remain strings.
     */
    public static class RankmeBean {

        public String id;
        public String gameId;
        public String gameRoundId;
        public String participationRatio;
        public String avgTime;
        public int totalScore;
        public int avgScore;
    }

    /**
     * Every field in a ranked entry, scores and counts included, is a string.
     */
    public static class RankListBean {

        public String id;
        public String name;
        public String orgId;
        public String orgName;
        public String cityRank;
        public String status;
        public String participationCount;
        public String totalScore;
        public String gameId;
        public String participate;
        public String avgScore;
        public String totalParticipateMember;
        public String totalOrgMember;
        public String gameRoundId;
        public String participantId;
        public String myRank;
        public String avgTime;
        public String totalParticipateMasses;
        public String participationRatio;
    }

    public static class DataBean {

        /**
         * All three self-describing values here are strings.
         */
        public String nowTime;
        public String selfScore;
        public String selfRank;
        public RankmeBean rankme;
        public List<RankListBean> rankList;
    }
}
