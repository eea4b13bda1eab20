/*
 * Maps a reply onto BaseReply: status 0 counts as success, status also serves as the reply code,
 * and errorCode is returned as the error message.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import com.pelvolin.frame.http.BaseReply;

public class BookanHttpBaseReplyBean implements BaseReply {
    public int    status;
    public String errorCode;

    @Override
    public boolean isSuccess() {
        return status == 0;
    }

    @Override
    public int getReplyCode() {
        return status;
    }

    @Override
    public String getErrorMessage() {
        return errorCode;
    }
}
