/*
 * One mail together with its answer. answerTime and createTime are long timestamps, while status
 * is a String. createbyAddr and answerAddr are plain Strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class SecretaryMailDetailReply extends BaseReplyBean85 {

    public String answerContent;
    public long answerTime;
    public String blogContent;
    public String blogTitle;
    public String createBy;
    public long createTime;
    public String createbyAddr;
    public String answerAddr;
    public String mailId;
    public String status;
}
