/*
 * Request body carrying a page number and a page size as plain ints for the announcement list.
 */
package com.pelvolin.lighthouse.master.http.entity;

public class MessageListAnnouncementApply {

    public int pageNo;
    public int pageSize;
}
