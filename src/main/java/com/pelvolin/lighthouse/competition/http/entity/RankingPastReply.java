/*
 * Reply listing past rounds, each with its title, difficulty group, status, start and end times as
 * longs, and question score.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

public class RankingPastReply extends BaseReplyBeanCompetitionService {

    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String gameId;
        public String roundTitle;
        public String difficultyLevelGroup;
        public String status;
        public long startTime;
        public long endTime;
        public int subjectScore;
    }
}
