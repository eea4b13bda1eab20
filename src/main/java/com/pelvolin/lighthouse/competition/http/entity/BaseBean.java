/*
 * Carries the code and msg of a quiz reply. isSuccess always returns true, so the framework passes
 * every reply on, and getReplyCode and getErrorMessage just hand back code and msg.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import com.pelvolin.frame.http.BaseReply;

/**
 * Base of the quiz answer replies: code 200 means done, msg tells why not. The callers test
 * getCode() themselves, so the reply is handed to onSuccess whatever its code.
 */
public class BaseBean implements BaseReply {
    private int    code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public boolean isSuccess() {
        return true;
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
