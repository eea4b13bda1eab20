/*
 * Paged request for chat messages between a sender and receiver, with time and type filters.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class ChatHistoryMessageApply {
    public String sendId;
    public String receiveId;
    public String endTime;
    public String lastTime;
    public int msgType;
    public int pageSize;
    public int pageNo;
    public int reqType;
}
