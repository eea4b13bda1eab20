package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * Reply to an SMS code request.
 */
public class VerifyCodeReply extends BaseReplyBeanMaster {
}
