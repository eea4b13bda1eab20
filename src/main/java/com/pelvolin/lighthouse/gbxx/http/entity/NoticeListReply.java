/*
 * Reply with a count and a list of items, each holding an announcement id, a title and a long
 * publishTime. The count is a separate field and can differ from data.size().
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class NoticeListReply extends BaseReplyBean85 {
    public int            count;
    public List<ListBean> data;

    public static class ListBean {
        public String announcementId;
        public String announcementTitle;
        public long   publishTime;
    }
}
