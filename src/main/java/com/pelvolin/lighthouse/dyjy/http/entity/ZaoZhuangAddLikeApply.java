/*
 * Request holder naming a comment and the user who likes it.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ZaoZhuangAddLikeApply {
    public String commentId;
    public String userId;
}
