/*
 * Reply for one announcement's detail: title, content, branch name, a publish time held both as a
 * number and as ready-made text, one attachment string, and a list of HTML content entries, each
 * with its own id, content, name and audit fields.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class AnnouncementDetailReply extends BaseReplyBean85 {

    public int version;
    public String announcementContent;
    public String announcementId;
    public String announcementTitle;
    public String branchName;
    public long publishTime;
    public String publishTimeStr;
    public String attachment;
    public List<AnnouncementHtmlListBean> announcementHtmlList;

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
