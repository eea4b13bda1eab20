/*
 * Request body with the user name, the new password and the SMS code.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * Sets a new password with the code sent to the user's phone.
 */
public class ForgetPwdApply {

    public String username;
    public String newPassword;
    public String newVeriCode;
}
