/*
 * Reply listing branch announcements. Each DataBean holds an id, title, content, the branch name,
 * an untyped time and an AttachmentBean wrapping one attachment address. The outer code, msg and
 * success fields sit beside the data list.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class FriendsCircleReply extends BaseReplyBean85 {

    /**
     * code : 0
     * data : [{"announcementId":"87B1258FC2925151E050007F01009AAA","attachment":{"attachmentAddr":""},"branchName":"总务部直属支部","content":"主要以法律知识为主","time":null,"title":"2018年2月度 组织生活（党纪法规学习教育）"},{"announcementId":"6201BA7ACAB1645DE050007F0100665D","attachment":{"attachmentAddr":"http://files.example/uploadfile/2018/02/1523936165634.jpg"},"branchName":"人大机关第二支部","content":"2018年3月份主题党日活动定于5日进行，请机关第二支部全体党员集中，一块前往。联系人：测试联系人，联系电话：000000","time":null,"title":"2018年3月份主题党日活动的通知"},{"announcementId":"87B1258FC1215151E050007F01009AAA","attachment":{"attachmentAddr":"http://files.example/uploadfile/2018/02/1523936165634.pdf"},"branchName":"人大机关第二支部","content":"革命旧址","time":null,"title":"3月21日组织生活会的通知"}]
     * success : true
     */

    public int code;
    public String msg;
    public boolean success;
    /**
     * The list has no default value, so it stays null when a reply leaves it out.
     */
    public List<DataBean> data;

    public static class DataBean {
        /**
         * announcementId : 87B1258FC2925151E050007F01009AAA
         * attachment : {"attachmentAddr":""}
         * branchName : 总务部直属支部
         * content : 主要以法律知识为主
         * time : null
         * title : 2018年2月度 组织生活（党纪法规学习教育）
         */

        public String announcementId;
        public String content;
        public String title;
        public String branchName;
        /**
         * time is declared as Object and shown as null in every sample entry, so readers must
         * check its runtime type before any cast.
         */
        public Object time;
        public AttachmentBean attachment;

        /**
         * Wraps a single address. The sample gives an empty string for an entry without a file and
         * a jpg or pdf link otherwise, so callers cannot assume an image.
         */
        public static class AttachmentBean {
            /**
             * attachmentAddr :
             */

            public String attachmentAddr;
        }
    }
}
