package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * 接口:           /eBranchMobileService/api/courses
 * 方法:           GET
 * jar:           EBranchMobile-ReportingService
 * class:
 * remark:        组织类型为IDS
 * callback:
 * param:         orgId  组织id * p
 * orgCode  组织编码  * p
 * classificationId  树  *
 * pageNo  起始页  * P
 * pageSize  每页数据条数  * P
 * userId  用户id  *
 * keyword  关键字搜索  *  用户搜索课程时不分组织和classificationId,直接全局搜索。
 * returnParam:   H
 * memo:          各类课程列表（模糊搜索、全局搜索）
 */

public class CourseResourceListApply {

    /**
     * Query parameters for the course list. Fields left null are presumably omitted, which is why
     * keyword search can run without org or classification filters.
     */
    public String ebrancType;//组织类型
    public String orgId;
    public String orgCode;
    public String classificationId;
    public String userId;
    public String keyword;
    public int pageNo; // R Y
    /**
     * Defaults to 20 rows per page unless the caller overrides it.
     */
    public int pageSize = 20; // 每页数据条数
    public String queryFlag;//是否按学习时间、最新上架排序
    public String ebranchFlag;

    /**
     * Both flags default to the string "0" rather than null, so they are always sent.
     */
    public String hiddenFlag = "0";
    public String recommendFlag = "0"; //推荐课程标识
}
