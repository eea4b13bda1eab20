/*
 * Request body for a page of collected books, with the page given as a String.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * Query of the collected books list (listcolbook.jspx).
 */
public class ReaderCollectListApply {
    public String page;
}
