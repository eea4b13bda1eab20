/*
 * Vote submission reply whose only own field is the isSuccess flag.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class MeetingVoteReply extends BaseReplyBean85 {

    /**
     * isSuccess : true
     */

    public boolean isSuccess;
}
