/*
 * Request body for a search. resourceType is a boxed Integer so that it can be null, while keyword
 * and page are Strings.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * Search query (searchbooks.jspx); a null resourceType is not sent, so all types are searched.
 */
public class ReaderSearchApply {
    public String  keyword;
    public Integer resourceType;
    public String  page;
}
