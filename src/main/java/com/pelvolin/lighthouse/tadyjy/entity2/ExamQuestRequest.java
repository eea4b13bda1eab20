/*
 * Request bean of public fields for exam questions, giving the user, organization, numeric
 * resource id and an int type.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

/**
 * 考试题 request.
 */
public class ExamQuestRequest {
    public String userId;
    public long   resourceId;
    public String orgId;
    public String orgCode;
    public String orgName;
    public String hash;
    public String username;
    public int    type;
}
