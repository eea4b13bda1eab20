/*
 * One page of announcements: a count and a data list of ListBean entries. Each entry holds
 * content, id, title, desc, publish time, status, type and version.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class NewAnnouncementListReply extends BaseReplyBean85 {

    /**
     * count : 16
     * data : [{"announcementContent":"OTO反馈功能","announcementId":"2adc8c0d38815ca1e050007f01003494","announcementTitle":"OTO反馈功能","desc":"OTO反馈功能","publishTime":1525399988000,"status":0,"type":"1","version":"9002"}]
     * errorCode : 0
     * errorMessage : 操作成功
     * pageNo : 1
     * pageSize : 1
     */

    public int count;
    /**
     * The sample also carries errorCode, errorMessage, pageNo and pageSize, none of which this
     * class declares.
     */
    public List<ListBean> data;

    public static class ListBean {
        /**
         * announcementContent : OTO反馈功能
         * announcementId : 2adc8c0d38815ca1e050007f01003494
         * announcementTitle : OTO反馈功能
         * desc : OTO反馈功能
         * publishTime : 1525399988000
         * status : 0
         * type : 1
         * version : 9002
         */

        public String announcementContent;
        public String announcementId;
        public String announcementTitle;
        public String desc;
        public long publishTime;
        /**
         * status is an int while type and version are Strings, so type is compared as text such as
         * "1".
         */
        public int status;
        public String type;
        public String version;
    }
}
