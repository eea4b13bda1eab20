/*
 * Request holder with public string fields naming a class, a user and an organisation; it has no
 * behaviour.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ApplyToJoinClassApply {
    public String classId;
    public String userName;
    public String userHash;
    public String orgName;
    public String userId;
    public String orgId;
    public String orgCode;
}
