/*
 * Reply holding two boolean honour flags in data.
 */
package com.pelvolin.lighthouse.competition.http.entity;

public class HonorReply extends BaseReplyBeanCompetitionService {

    public boolean success;
    public DataBean data;

    public static class DataBean {

        public boolean pioneer ;
        public boolean pacemaker ;
    }
}
