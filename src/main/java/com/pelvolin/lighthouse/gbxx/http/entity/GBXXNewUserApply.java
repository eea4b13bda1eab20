/*
 * Data holder of a nickname, user id, account and auth user id.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

public class GBXXNewUserApply {
    public String nickname;
    public String userId;
    public String account;
    public String authUserId;
}
