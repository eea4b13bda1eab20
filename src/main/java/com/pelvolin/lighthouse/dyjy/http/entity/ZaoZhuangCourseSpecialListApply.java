/*
 * Request parameter with one field, specialistId, which stays null until the caller sets it.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ZaoZhuangCourseSpecialListApply
{
    //按照专家id获取数据的话使用
    public String specialistId;
}
