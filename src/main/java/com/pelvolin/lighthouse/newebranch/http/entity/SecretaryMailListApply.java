/*
 * Request for a page of one branch's mails, filtered by a String status.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class SecretaryMailListApply {

    public String branchId;
    public int pageNo;
    public int pageSize;
    public String status;
}
