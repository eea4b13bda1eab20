/*
 * Reply base whose BaseReply methods always report success, with code 0 and no message. The
 * generic success check therefore never fails a reply, and each subclass's own fields decide the
 * outcome.
 */
package com.pelvolin.lighthouse.common.http.entity;

import com.pelvolin.frame.http.BaseReply;

/**
 * Base of the learning and e-branch service replies. Each reply declares its own outcome fields
 * (success, tranFlag, code, message, msg ...) and its callers read them, so a reply that arrived
 * counts as a success here; HTTP and network errors reach onError before any bean is made.
 */
public class BaseReplyBean85 implements BaseReply {

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public int getReplyCode() {
        return 0;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }
}
