/*
 * Paged request: a page number plus user and organisation fields.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ApplyToJoinClassListApply {
    public int pageNo;
    public String userId;
    public String orgId;
    public String orgCode;
    public String orgName;
}
