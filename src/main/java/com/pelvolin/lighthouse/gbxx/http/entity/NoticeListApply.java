/*
 * Paging pair for a request: a page number and a page size.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

public class NoticeListApply {
    public int pageNo;
    public int pageSize;
}
