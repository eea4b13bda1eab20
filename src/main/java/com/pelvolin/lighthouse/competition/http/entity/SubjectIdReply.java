/*
 * Reply whose data holds one coded entry with id, value, description, status and code.
 */
package com.pelvolin.lighthouse.competition.http.entity;

public class SubjectIdReply extends BaseReplyBeanCompetitionService {

    public boolean success;
    public DataBean data;

    public static class DataBean {

        public String id;
        public String value;
        public String description;
        public String status;
        public String codeX;

    }
}
