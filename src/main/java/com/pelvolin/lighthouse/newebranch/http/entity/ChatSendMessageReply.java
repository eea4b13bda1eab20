/*
 * Reply to sending a chat message, carrying a single boolean result.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class ChatSendMessageReply extends BaseReplyBean85 {

    public boolean result;
}
