/*
 * Reply holder whose data is a list of entries, each with an id, a manufacture string and a
 * program name; ext is untyped.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;

import java.util.List;

public class SearchTypeReply extends BaseReplyBeanCompetitionService {


    public Object ext;
    /**
     * A list, so a single-object reply would not fit this field.
     */
    public List<DataBean> data;

    public static class DataBean {
        public String manufacture;
        public String id;
        public String programName;
    }
}
