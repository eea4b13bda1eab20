/*
 * Reply holder for a like action, with a success flag and a paging block whose row list is
 * untyped.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;

import java.util.List;

public class ZaoZhuangAddLikeReply extends BaseReplyBeanCompetitionService {
    /**
     * Paging counters here are ints, unlike the string counters in MyCommentReply.
     */
    public DataBean data;

    public boolean success;

    public static class DataBean {
        public int total;
        public int totalPages;
        public int pageSize;
        public int pageNumber;
        /**
         * Element type is left open as List<?>.
         */
        public List<?> dataList;
    }
}
