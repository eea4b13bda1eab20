/*
 * Reply declaring no fields of its own; everything comes from the base.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

public class VerifyPasswordReply extends BaseReplyBeanMaster {
}
