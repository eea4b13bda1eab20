/*
 * Reply to leaving a message: code arrives as a boolean success flag, with msg holding its text.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class LeaveMessageReply extends BaseReplyBean85 {

    /**
     * code : true
     * msg : 操作成功！
     */

    public boolean code;
    public String msg;
}
