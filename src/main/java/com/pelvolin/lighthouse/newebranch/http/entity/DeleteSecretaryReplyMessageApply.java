package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * Describe:删除消息
 */

public class DeleteSecretaryReplyMessageApply {

    /**
     * userId : 10
     * mailId : ids-admin12
     * hash : <hash>
     * version : 37814
     */

    public String userId; // R Y
    /**
     * Both the user and the mail id are required. version and hash accompany the delete request.
     */
    public String mailId; // R Y
    public String version;
    public String hash;
}
