/*
 * Request body holding the phone number and the purpose code, both as strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * Asks for an SMS code; type names the purpose ("2001" new password, "2003" new phone).
 */
public class VerifyCodeApply {

    public String phone;
    public String type;
}
