/*
 * Request body holding only the site id whose channels are wanted.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * Asks for the channels of a site.
 */
public class ChannelListApply {

    public String siteId;
}
