/*
 * Request body with a vericode, a new phone number and a user id.
 */
package com.pelvolin.lighthouse.master.http.entity;

public class VerifyingPhoneApply {

    public String vericode;
    public String newPhone;
    public String userId;
}
