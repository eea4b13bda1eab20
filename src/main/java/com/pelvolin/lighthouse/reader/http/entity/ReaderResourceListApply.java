/*
 * Request body for a category's resources. Unlike the other queries, its page is an int.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * Query of the resources of a category (booklist.jspx).
 */
public class ReaderResourceListApply {
    public int resourceType;
    public int categoryId;
    public int page;
}
