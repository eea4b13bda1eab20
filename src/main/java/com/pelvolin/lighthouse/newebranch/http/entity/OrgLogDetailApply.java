/*
 * Request carrying the single announcementId whose details are fetched.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class OrgLogDetailApply {

    public String announcementId;
}
