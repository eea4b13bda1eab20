/*
 * Reply carrying a single bindFlag string on top of the base reply fields.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class GBXXNewUserReply extends BaseReplyBean85 {
    /** 0 or 2: the old account can still be bound; 1: bound. */
    public String bindFlag;
}
