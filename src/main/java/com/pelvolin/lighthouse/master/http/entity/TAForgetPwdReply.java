/*
 * Reply adding a msg string and a boolean flag to its base.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class TAForgetPwdReply extends BaseReplyBean85 {

    public String msg;
    public boolean flag;
}
