/*
 * Request for a page of meetings filtered by org, branch, name and classification. pageNo and
 * pageSize select the page.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class OrgLifeNewsListApply {

    public String orgId;
    public String branchId;
    public String meetingName;
    public String classificationId;
    public int identity;
    public int pageNo;
    public int pageSize;
    public String orgCode;
}
