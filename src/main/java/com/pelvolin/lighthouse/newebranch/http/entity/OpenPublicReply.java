/*
 * A paged list of announcements. count, pageNo and pageSize describe the page, and data holds one
 * DataBean per announcement.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class OpenPublicReply extends BaseReplyBean85 {

    public int count;
    public int pageNo;
    public int pageSize;
    public List<DataBean> data;

    public static class DataBean {

        public String announcementContent;
        public String announcementId;
        public String announcementTitle;
        /**
         * A numeric timestamp, not a formatted string, so it must be formatted before display.
         */
        public long publishTime;
        public int status;
        public String type;
        public int version;
    }
}
