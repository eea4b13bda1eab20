/*
 * Reply that wraps one OrgLifeDetailReply as its data. Because the field is private, it is reached
 * only through getData and setData.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class ServiceDetailReply extends BaseReplyBean85 {

    private OrgLifeDetailReply data;

    public OrgLifeDetailReply getData() {
        return data;
    }

    public void setData(OrgLifeDetailReply data) {
        this.data = data;
    }
}
