/*
 * Request body naming the book whose collect state is asked, by its long id.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * Query of a book's collect state (colbook_exist.jspx).
 */
public class ReaderCollectStateApply {
    public long id;
}
