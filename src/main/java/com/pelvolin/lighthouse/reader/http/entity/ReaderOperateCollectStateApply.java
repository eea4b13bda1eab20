/*
 * Request body that sets the collect state of the book with this id.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * Collects (operate 1) or un-collects (operate 0) a book (addcolbook.jspx).
 */
public class ReaderOperateCollectStateApply {
    public long id;
    public int  operate;
}
