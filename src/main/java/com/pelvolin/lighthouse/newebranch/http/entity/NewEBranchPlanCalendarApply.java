/*
 * Reply extending BaseReplyBeanMaster: success plus data, a list of year-month-day strings that
 * are not sorted in the sample.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

/**
 * Describe：组织中心的会议计划根据月份获取有会议的日期
 */

public class NewEBranchPlanCalendarApply extends BaseReplyBeanMaster {

    /**
     * data : ["2018-06-04","2018-06-01","2018-06-02"]
     * success : true
     */

    public boolean success;
    public List<String> data;

}
