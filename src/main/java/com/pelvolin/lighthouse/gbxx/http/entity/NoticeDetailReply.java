/*
 * Base reply plus one notice's title and content strings.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class NoticeDetailReply extends BaseReplyBean85 {
    public String announcementTitle;
    public String announcementContent;
}
