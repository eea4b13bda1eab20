/*
 * Reply for one page of personal messages, field for field the same shape as the announcement list
 * reply: a next_page int plus string-only entries.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MessageListPersonalReply extends BaseReplyBeanMaster {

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
