/*
 * Request body holding the new name, picture address and phone.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * Changes the user's profile.
 */
public class UserDetailApply {

    public String name;
    public String user_img;
    public String phone;
}
