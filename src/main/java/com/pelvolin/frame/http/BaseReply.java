/*
 * Contract a reply bean implements so ResultCallback can tell success from failure and report the
 * failure's code and text.
 */
package com.pelvolin.frame.http;

/**
 * A reply bean: ResultCallback hands it to onSuccess when isSuccess() holds, else its code and
 * message to onError.
 */
public interface BaseReply {
    boolean isSuccess();

    int getReplyCode();

    String getErrorMessage();
}
