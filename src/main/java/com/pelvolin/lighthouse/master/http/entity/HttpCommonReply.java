/*
 * Adds only a message string to the common reply fields.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * Reply with only a message.
 */
public class HttpCommonReply extends BaseReplyBeanMaster {

    public String message;
}
