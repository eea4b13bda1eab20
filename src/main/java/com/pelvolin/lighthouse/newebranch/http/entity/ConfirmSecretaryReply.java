/*
 * Reply whose only added field is a boolean result.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class ConfirmSecretaryReply extends BaseReplyBean85 {

    public boolean result;
}
