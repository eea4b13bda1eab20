/*
 * Request body carrying a page number and a page size as plain ints for the personal list.
 */
package com.pelvolin.lighthouse.master.http.entity;

public class MessageListPersonalApply {

    public int pageNo;
    public int pageSize;
}
