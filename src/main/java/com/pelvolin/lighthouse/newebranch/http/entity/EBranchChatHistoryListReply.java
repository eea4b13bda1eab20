/*
 * Carries a group chat's metadata as strings: the group id, its assistant and the two sync times.
 * It also holds the list of ChatHistory messages. Every member is a public field with no
 * behaviour.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class EBranchChatHistoryListReply extends BaseReplyBean85 {

    /**
     * 组id
     */
    public String group;

    /**
     * 组秘书
     */
    public String assistant;

    /**
     * 组秘书同步时间
     */
    public String assistantTime;

    /**
     * 组同步时间
     */
    public String groupTime;
    /**
     * 聊天记录列表
     */
    public List<ChatHistory> historyList;

    /**
     * Every value here, including msgType and userId, is a String, so callers compare against text
     * such as "0" or "1", not numbers.
     */
    public static class ChatHistory {
        /**
         * createTime : 2017-12-06 17:40
         * hash :
         * msg : 1
         * msgType : 0
         * userId : 0
         * userLogo :
         * userName : 11111
         */

        public String createTime;
        public String hash;
        public String msg;

        /**
         * 消息类型  0:文本  1图片 -1 礼物 (自定义消息解析而成)
         */
        public String msgType;

        /**
         * 发消息者用户id(用于点击其头像后跳下个界面)
         */
        public String userId;

        /**
         * 用户头像url
         */
        public String userLogo;

        /**
         * 用户名
         */
        public String userName;

    }
}
