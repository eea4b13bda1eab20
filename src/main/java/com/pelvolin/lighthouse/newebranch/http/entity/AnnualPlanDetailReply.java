/*
 * Reply bean with a text version field and the content and id fields also found on announcement
 * replies.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 年度计划详情
 */
public class AnnualPlanDetailReply extends BaseReplyBean85 {

    public String version;
    public String announcementContent;
    public String announcementId;
}
