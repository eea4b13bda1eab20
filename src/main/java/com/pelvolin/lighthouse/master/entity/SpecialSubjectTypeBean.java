/*
 * Plain public-field holder for one topic tab's id and title.
 */
package com.pelvolin.lighthouse.master.entity;

/**
 * One tab (channel) of a topic page.
 */
public class SpecialSubjectTypeBean {

    public String id;
    public String title;
}
