/*
 * Reply for an announcement detail that nests its payload in data, alongside the reply's own code
 * and success flag.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class AnnouncementPublicDetailReply extends BaseReplyBean85 {

    public DataBean data;
    public int code;
    public boolean success;

    public static class DataBean {

        /**
         * showTime is held as text and publishTime as a number; nothing here converts between
         * them.
         */
        public String showTime;
        public int version;
        public String announcementId;
        public String attachment;
        public String type;
        public String announcementTitle;
        public long publishTime;
        public String status;
        public String announcementContent;
        /**
         * Entries use AnnouncementDetailReply.AnnouncementHtmlListBean, so one bean type serves
         * both detail replies.
         */
        public List<AnnouncementDetailReply.AnnouncementHtmlListBean> announcementHtmlList;
    }

    public static class AnnouncementHtmlListBean {

        public int version;
        public String createBy;
        public String announcementId;
        public String content;
        public long createTime;
        public String name;
        public long updateTime;
        public String id;
        public String updateBy;
        public String delFlag;
    }
}
