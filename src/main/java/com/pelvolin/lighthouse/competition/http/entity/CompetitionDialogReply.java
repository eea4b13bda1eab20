/*
 * Reply listing dialog entries.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

public class CompetitionDialogReply extends BaseReplyBeanCompetitionService {

    public boolean success;
    public List<DataBean> data;

    public static class DataBean {

        /**
         * Only content and status are typed String; every other field is a plain Object.
         */
        public Object id;
        public Object newsType;
        public Object articleUrl;
        public Object title;
        public String content;
        public String status;
        public Object createBy;
        public Object modifyBy;
        public Object createTime;
        public Object modifyTime;
        public Object roundId;
    }
}
