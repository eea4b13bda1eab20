/*
 * Request for a page of books, filtered by org and branchName.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class StudyBookListApply {

    public String orgCode;
    public String orgId;
    public String branchName;
    public int pageNo;
    public int pageSize;
}
