/*
 * Reply holder for adding a comment, with an untyped data payload and a success boolean.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;

public class ZaoZhuangAddCommentReply extends BaseReplyBeanCompetitionService {

    public Object data;
    /**
     * A primitive boolean, so it reads false when never set.
     */
    public boolean success;
}
