/*
 * Reply for one page of chat messages: the page number, page size and a count, plus a list of
 * message beans. Each message carries sender and receiver ids and names, a creation time, a
 * message type, text and attachments. It also has boolean fields named for left or right placement
 * and for kinds of logo.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ChatHistoryMessageReply extends BaseReplyBean85 {

    public List<DataBean> data;
    public int pageNo;
    public int pageSize;
    public int count;

    public static class DataBean {
        public String chatId;
        public String logo;
        public String receiveId;
        public String msgSendtype;
        public String receiveName;
        public String sendId;
        public String sendName;
        public long createTime;
        public List<Attachment> attachmentList;
        public boolean left;
        public boolean right;
        public int msgType;
        public String logoState;
        public boolean userLogo;
        public boolean manLogo;
        public boolean womanLogo;
        public String msg;
    }

    public static class Attachment {

        public String createBy;
        public long createTime;
        public String updateBy;
        /**
         * updateTime is text here, while createTime is a number.
         */
        public String updateTime;

        public String attachmentAddr;
        public String attachmentId;
        public String belongTypeId;
        public String attachmentType;
        public String attachmentRelName;

        public String delFlag;
        public int version;
    }
}
