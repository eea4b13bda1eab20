/*
 * Request body holding a channel id and a page number, both as strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * One page of a channel's news.
 */
public class NewsListChannelDataApply {

    public String channelId;
    public String page;
}
