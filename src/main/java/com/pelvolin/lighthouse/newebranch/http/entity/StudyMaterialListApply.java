/*
 * Request for a page of study materials, filtered by org, branch, identity and ebranchFlag, all
 * sent as Strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class StudyMaterialListApply {

    public String orgCode;
    public String orgId;
    public String branchName;
    public String identity;
    public int pageNo;
    public int pageSize;
    public String ebranchFlag;
    public String branchId;
}
