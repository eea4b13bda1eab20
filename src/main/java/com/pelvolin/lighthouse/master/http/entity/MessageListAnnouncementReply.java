/*
 * Reply for one page of announcement messages: a next_page int and a list of entries, each holding
 * priority, type, id, time, subject, client, content and state as strings, on top of the shared
 * master reply base.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MessageListAnnouncementReply extends BaseReplyBeanMaster {

    public int next_page;
    public List<DataBean> data;

    public static class DataBean {

        public String priority;
        public String infoType;
        public String infoId;
        public String createTime;
        public String subject;
        public String clientName;
        public String clientId;
        public String content;
        public String state;

    }
}
