package com.pelvolin.lighthouse.ebranch.http.entity;

public class CourseResourceListApply {
    /**
     * Paging starts at 0 by default, unlike any 1-based API elsewhere.
     */
    public int pageSize = 20;   //查询页大小 页大小默认为20
    public int pageNo;          //查询页码   页码默认为0
    /**
     * Flags are sent as strings "0"/"1" rather than booleans.
     */
    public String hiddenFlag = "0"; //是否显示隐藏资源 默认为0
    public String orgId;                //机构id
    public String orgCode;              //机构code
    public String userId;               //用户id
    public String recommendFlag = "0";  //是否推荐 默认为0
    public String keyword;              //关键字
    public String ebranchFlag;
    public String ebrancType;
    public String classificationId;     //分类
    public String queryFlag;
}
