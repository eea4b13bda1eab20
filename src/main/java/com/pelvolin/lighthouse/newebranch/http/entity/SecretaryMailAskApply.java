/*
 * Request body for a mail: branch and org identifiers, a title and content, the sender's userId
 * and a mailId.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class SecretaryMailAskApply {
    public String branchId;
    public String branchName;
    public String orgCode;
    public String blogTitle;
    public String blogContent;
    public String userId;
    public String mailId;

}
