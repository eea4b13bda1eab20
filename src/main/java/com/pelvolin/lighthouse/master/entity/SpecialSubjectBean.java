/*
 * Plain public-field holder for a topic's id, title and picture address.
 */
package com.pelvolin.lighthouse.master.entity;

/**
 * One topic of the topics list.
 */
public class SpecialSubjectBean {

    public String id;
    public String title;
    public String img_url;
}
