/*
 * Request fields: one announcement id plus the organisation id and code.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ClassAnncounceDetailApply {
    public String classAnnounceId;
    public String orgId;
    public String orgCode;
}
