package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * 描述：签到接口
 */

public class JoinLeaveOrgLifeReply extends BaseReplyBean85 {

    /**
     * success : true
     */

    public boolean success;
}
