/*
 * Request body with old and new password, username and updateBy strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

public class TAForgetPwdApply {

    public String oldPassword;
    public String newPassword;
    public String username;
    public String updateBy;
}
