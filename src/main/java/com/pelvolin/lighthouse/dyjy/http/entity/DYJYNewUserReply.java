/*
 * Reply whose success field is a string, not a boolean.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class DYJYNewUserReply extends BaseReplyBean85 {
    public String success;
}
