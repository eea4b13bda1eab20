/*
 * Request body holding the feedback text, the user name and a contact.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * App feedback.
 */
public class FeedBackApply {

    public String content;
    public String username;
    public String contact;
}
