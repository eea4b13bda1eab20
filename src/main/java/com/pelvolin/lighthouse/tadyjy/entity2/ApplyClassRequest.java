/*
 * Request bean of public fields naming the class to join and the applying user and organization.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

/**
 * 申请加入班级 request.
 */
public class ApplyClassRequest {
    public String classId;
    public String userId;
    public String orgId;
    public String orgCode;
    public String username;
    public String hash;
    public String orgName;
}
