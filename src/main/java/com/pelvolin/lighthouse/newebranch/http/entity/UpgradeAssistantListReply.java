/*
 * A page of announcements. count and pageSize frame the page, and data holds one UpgradeAssistant
 * per entry, with every field a String.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class UpgradeAssistantListReply extends BaseReplyBean85 {

    /**
     * An int code declared on this class, alongside whatever BaseReplyBean85 provides.
     */
    public int code;
    public int count;
    public int pageSize;

    public List<UpgradeAssistant> data;

    public static class UpgradeAssistant {

        public String announcementContent;
        public String announcementId;
        public String announcementTitle;
        public String attachmentPath;
        public String createBy;
        public String createName;
        public String createTime;
        public String delFlag;
        public String publishFlag;
        public String publishTime;
        public String type;
        public String updateBy;
        public String updateTime;
        public String version;
    }
}
