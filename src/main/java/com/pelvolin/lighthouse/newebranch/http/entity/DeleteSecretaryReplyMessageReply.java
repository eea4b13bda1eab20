package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * desc: 删除消息
 */

public class DeleteSecretaryReplyMessageReply extends BaseReplyBean85{

    /**
     * code : true
     * msg : 操作成功！
     */

    public boolean code;
    /**
     * Here code is a boolean success indicator; it is not a numeric status.
     */
    public String msg;
}
