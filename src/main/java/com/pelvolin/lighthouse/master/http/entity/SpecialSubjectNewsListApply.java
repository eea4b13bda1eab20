/*
 * Request body holding a channel id, a topic id and a page, all as strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * One page of a topic channel's news.
 */
public class SpecialSubjectNewsListApply {

    public String channelId;
    public String topicId;
    public String page;
}
