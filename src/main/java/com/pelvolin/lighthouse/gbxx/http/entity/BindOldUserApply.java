/*
 * Plain data holder of a user id, an account and a password, all public strings.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

public class BindOldUserApply {
    public String userId;
    public String account;
    public String password;
}
