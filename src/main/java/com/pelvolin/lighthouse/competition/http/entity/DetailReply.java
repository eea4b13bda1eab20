/*
 * Detail reply for one article-like item, built on BaseBean instead of the competition service
 * base.
 */
package com.pelvolin.lighthouse.competition.http.entity;

public class DetailReply extends BaseBean {
    public DataBean data;

    /**
     * All fields are strings, including the times, the round id and the article URL.
     */
    public static class DataBean {
        public String id;
        public String newsType;
        public String title;
        public String content;
        public String status;
        public String createBy;
        public String modifyBy;
        public String createTime;
        public String modifyTime;
        public String roundId;
        public String articleUrl;
    }
}
