/*
 * Extends BaseReplyBeanCompetitionService rather than BaseReplyBean85. The nested data carries a
 * single goodOrg flag beside the outer success flag.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;

public class MedalHonorReply extends BaseReplyBeanCompetitionService {

    /**
     * success : true
     * data : {"goodOrg":false}
     */

    public boolean success;
    public DataBean data;

    public static class DataBean {
        /**
         * goodOrg : false
         */

        public boolean goodOrg;
    }
}
