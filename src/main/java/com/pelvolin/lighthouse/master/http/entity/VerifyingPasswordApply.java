/*
 * Request body with old password, new password and user id strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

public class VerifyingPasswordApply {

    public String oldPassword;
    public String newPassword;
    public String userId;
}
