/*
 * Request body holding a username and a password as plain strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

public class TALoginInfoApply {

    public String username;
    public String password;
}
