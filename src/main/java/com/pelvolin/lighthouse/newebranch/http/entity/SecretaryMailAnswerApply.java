/*
 * Request body carrying one answer to a mail, with version sent as a String.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class SecretaryMailAnswerApply {
    public String mailId;
    public String answerContent;
    public String answerUserId;
    public String answerAddr;
    public String version;

}
