/*
 * Carries the paging numbers and the organization and branch fields of a branch book list request.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 支部书籍-请求数据
 */
public class StudyBookListApply {
    public int pageNo;
    public int pageSize;
    public String orgCode;
    public String orgId;
    public String branchName;
}
