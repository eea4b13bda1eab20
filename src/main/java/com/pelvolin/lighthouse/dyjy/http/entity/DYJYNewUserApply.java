/*
 * Request fields: a nickname, a user id, an account and a hash string.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class DYJYNewUserApply {
    public String nickname;
    public String userId;
    public String account;
    public String hash;
}
