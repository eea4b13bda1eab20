/*
 * Reply that carries a success flag and one integer count in data.
 */
package com.pelvolin.lighthouse.competition.http.entity;

public class AllCountReply extends BaseReplyBeanCompetitionService {

    public boolean success;
    public int data;

}
