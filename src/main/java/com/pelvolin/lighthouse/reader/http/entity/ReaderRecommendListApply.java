/*
 * Request body for one page of the ranking of one resource type, with the page as a String.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * Query of the reading ranking (topbooks.jspx).
 */
public class ReaderRecommendListApply {
    public int    resourceType;
    public String page;
}
