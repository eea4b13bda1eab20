/*
 * Wraps the chat history reply as the nested data object of an outer envelope. In the sample, that
 * envelope also carries errorCode and errorMessage, which this class does not declare.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class EBranchChatHistoryListReplyBean extends BaseReplyBean85 {

    /**
     * errorCode : 0
     * errorMessage : 成功
     * data : {"group":"Group_1512108992","assistant":"Mailer_1512104499","assistantTime":"2017-12-01 15:28:51","groupTime":"2017-12-01 00:08:17","list":[{"createTime":"2017-12-06 17:40","hash":"","msg":"1","msgType":"0","userId":"0","userLogo":"","userName":"11111"}]}
     */


    public EBranchChatHistoryListReply data;
}
