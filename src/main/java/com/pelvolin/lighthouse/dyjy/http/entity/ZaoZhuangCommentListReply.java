/*
 * Reply holder for a page of course comments, with int paging counters and one row per comment.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;

import java.util.List;

public class ZaoZhuangCommentListReply extends BaseReplyBeanCompetitionService {


    public DataBean data;

    /**
     * Paging block; total and totalPages are ints.
     */
    public static class DataBean {
        public int total;
        public int totalPages;
        public int pageSize;
        public int pageNumber;
        public List<DataListBean> dataList;

        /**
         * One comment row with its author, time and like state.
         */
        public static class DataListBean {
            public String id;
            public String comment;
            public String commentUserId;
            public String createTime;
            public String courseId;
            public String commentUserName;
            /**
             * An int count, while isLike beside it is a string flag.
             */
            public int likeNum;
            public String isLike;
            public String sex;
        }
    }
}
