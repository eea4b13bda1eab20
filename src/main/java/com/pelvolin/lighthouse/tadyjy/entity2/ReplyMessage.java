/*
 * Reply that carries only a code string and a message.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class ReplyMessage extends BaseReplyBean85 {
    public String code;
    public String message;
}
