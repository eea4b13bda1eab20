/*
 * Request body holding the credentials and the device id, all as strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * Login request; without user name and password it refreshes the stored session.
 */
public class LoginInfoApply {

    public String username;
    public String password;
    public String device_id;
}
