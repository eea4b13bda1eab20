/*
 * Request for sending one chat message: both sides' ids and names, type, text, creation time as a
 * string, and attachments each with address, id, type and belongTypeId.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import java.util.List;

public class ChatSendMessageApply {

    public String chatId;
    public String createTime;
    public String msgSendtype;
    public String receiveId;
    public String receiveName;
    public String sendId;
    public String sendName;
    public int msgType;
    public String msg;
    public List<Attachment> attachmentList;

    public static class Attachment {

        public String attachmentAddr;
        public String attachmentId;
        public String attachmentType;
        public String belongTypeId;
    }
}
