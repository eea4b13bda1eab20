/*
 * Request holder carrying only a column id.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ZaoZhuangBannerListApply {
    public String columnId;
}
