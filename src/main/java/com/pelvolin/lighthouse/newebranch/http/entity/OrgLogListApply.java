/*
 * Request for a page of entries for one branch, with identity sent as a String.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * describe :支部日志
 */

public class OrgLogListApply {

    public String identity;
    public int pageNo;
    public int pageSize;
    public String branchId;
}
