/*
 * Holds the reply's success flag and the nested data.goodOrg boolean; data stays null and both
 * booleans stay false unless the reply fills them.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;

/**
 * 互动考核：个人荣誉评定 是否是好组织-返回数据
 */
public class MedalHonorReply extends BaseReplyBeanCompetitionService {

    public boolean success;
    public DataBean data;

    public static class DataBean {

        public boolean goodOrg;
    }
}
