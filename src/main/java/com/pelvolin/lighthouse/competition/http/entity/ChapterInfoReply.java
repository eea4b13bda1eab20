/*
 * Reply listing chapters, each with id, title and total question count held as a string.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

public class ChapterInfoReply extends BaseReplyBeanCompetitionService {

    public boolean success;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String title;
        public String totalSubject;
    }
}
