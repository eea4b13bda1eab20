/*
 * Reply whose data is a single integer and which declares no success field.
 */
package com.pelvolin.lighthouse.competition.http.entity;

public class LuckReply extends BaseReplyBeanCompetitionService {

    public int data;

}
