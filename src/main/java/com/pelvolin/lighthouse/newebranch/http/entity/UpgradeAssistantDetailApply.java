/*
 * Reply-shaped bean that holds one announcement under data. Every DetailBean field, including
 * version and publishTime, is a String.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class UpgradeAssistantDetailApply extends BaseReplyBean85 {
    public DetailBean data;

    public static class DetailBean {

        public String announcementId;
        public String announcementTitle;
        public String announcementContent;
        public String type;
        public String version;
        public String publishTime;
    }
}
