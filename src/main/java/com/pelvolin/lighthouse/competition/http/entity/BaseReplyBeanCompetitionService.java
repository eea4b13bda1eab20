/*
 * Gives replies that carry no common code or message a BaseReply that always succeeds, with reply
 * code 0 and a null error message.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import com.pelvolin.frame.http.BaseReply;

/**
 * Base of the quiz and course service replies. Most declare their own success flag, which their
 * callers read, so a reply that arrived counts as a success here.
 */
public class BaseReplyBeanCompetitionService implements BaseReply {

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
