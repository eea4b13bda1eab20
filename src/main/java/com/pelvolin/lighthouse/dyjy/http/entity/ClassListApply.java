/*
 * Paged request for a user's classes, with endFlag and includeFlag carried as strings.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ClassListApply {
    public int pageNo;
    public String userId;
    public String endFlag;
    public String includeFlag;
    public String orgId;
    public String orgCode;
}
