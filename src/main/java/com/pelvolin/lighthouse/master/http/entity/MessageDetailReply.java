/*
 * Reply for one message detail: data wraps an info object holding action, client, content, time
 * and subject strings, plus a separate extendInfo string, all on top of the shared master reply
 * base.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

public class MessageDetailReply extends BaseReplyBeanMaster {

    public DataBean data;

    public static class DataBean {

        public InfoBean info;
        public String extendInfo;

        public static class InfoBean {

            public String action;
            public String clientId;
            public String clientName;
            public String content;
            public String createTime;
            public String subject;

        }
    }
}
