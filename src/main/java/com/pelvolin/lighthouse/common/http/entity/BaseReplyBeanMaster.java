/*
 * Reply base whose outcome is taken from the code and msg fields.
 */
package com.pelvolin.lighthouse.common.http.entity;

import com.pelvolin.frame.http.BaseReply;

/**
 * Base of the portal replies: code 0 (or absent) or 200 is a success; any other code is a failure
 * described by msg.
 */
public class BaseReplyBeanMaster implements BaseReply {
    public int    code;
    public String msg;

    @Override
    public boolean isSuccess() {
        // A reply without a code keeps the default 0 and passes; code 401, for example, fails, and
        // getErrorMessage returns msg.
        return code == 0 || code == 200;
    }

    @Override
    public int getReplyCode() {
        return code;
    }

    @Override
    public String getErrorMessage() {
        return msg;
    }
}
