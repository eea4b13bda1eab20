/*
 * Reply listing article entries, each with id, type, title, content and status.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

public class ArticleListReply extends BaseReplyBeanCompetitionService {

    public boolean success;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String newsType;
        public String title;
        public String content;
        public String status;
        /**
         * The author and timestamp fields are typed Object, not String like the fields above.
         */
        public Object createBy;
        public Object modifyBy;
        public Object createTime;
        public Object modifyTime;
    }
}
