/*
 * Request body holding a site id and a page number, both as strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * One page of a site's news.
 */
public class NewsListSiteDataApply {

    public String siteId;
    public String page;
}
