/*
 * One announcement's title, content and numeric publishTime, plus addrList of address strings.
 * publishTimeStr is an Object, so callers must check its runtime type.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class OrgLogDetailReply extends BaseReplyBean85 {

    public String announcementContent;
    public String announcementId;
    public String announcementTitle;
    public long publishTime;
    public int version;
    public Object publishTimeStr;
    public List<String> addrList;

}
