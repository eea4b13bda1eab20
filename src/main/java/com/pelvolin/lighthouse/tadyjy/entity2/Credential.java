/*
 * Plain holder for a token together with a username, an int type and a device string.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class Credential {
    public String token;
    public String username;
    public int type;
    public String device;
}
