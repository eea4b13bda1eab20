/*
 * Request body carrying the id of one announcement to fetch.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class AnnouncementDetailApply {

    public String announcementId;
}
