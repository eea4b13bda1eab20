/*
 * Reply whose code is a boolean here and whose msg is a String, declared on top of
 * BaseReplyBean85.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class SecretaryMailAnswerReply extends BaseReplyBean85 {
    public boolean code;
    public String msg;

}
