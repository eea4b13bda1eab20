/*
 * Reply type that adds one string field, data, to the shared master reply base.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

public class MessageCountReply extends BaseReplyBeanMaster {

    public String data;
}
