/*
 * Login reply adding user and organisation identity strings, version and hash strings, hours as a
 * double and an isExist flag to its base.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class TALoginInfoReply extends BaseReplyBean85 {

    public String nickName;
    public String orgId;
    public String orgName;
    public String version;
    public String hash;
    public double hours;
    public boolean isExist;
    public String message;
    public String orgCode;
    public String userId;
    public String username;

}
