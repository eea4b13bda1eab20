package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * desc: 是否开通e支部
 */

public class DredgeStatusApply {

    /**
     * branchId : 11
     * userId : 1
     */

    public String branchId; // R Y
    /**
     * Both values are required for the activation status query.
     */
    public String userId; // R Y
}
