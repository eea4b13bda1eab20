/*
 * Paging request for announcements, filtered by branch, personnel and type.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class AnnouncementListApply {

    public int pageNo;
    public int pageSize;
    public String branchId;
    public String personnelId;
    public String type;
}
