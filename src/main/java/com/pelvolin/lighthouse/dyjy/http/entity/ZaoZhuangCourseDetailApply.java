/*
 * Request holder carrying a single id.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ZaoZhuangCourseDetailApply {

    public String id;
}
