/*
 * The inherited isSuccess stays true whatever success and tranFlag hold, so callers must check
 * these flags themselves.
 */
package com.pelvolin.lighthouse.common.http.entity;

/**
 * Carries separate success and transaction flags alongside a message; the two flags are
 * independent fields.
 */
public class CommonReplyState85 extends BaseReplyBean85 {
    public boolean success;//是否成功
    public boolean tranFlag;//交易成功
    public String message;//交易信息
}
