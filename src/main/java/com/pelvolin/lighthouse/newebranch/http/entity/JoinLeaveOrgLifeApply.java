package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * Check-in or cancel request for a themed party day or an organisation life meeting.
 */
public class JoinLeaveOrgLifeApply {


    /**
     * branchId : 6dd7cc0e42c611e7a1326c92bf294ea5
     * inType : 2
     * meetingEnrollId : 5A3AA12FAFAF59DDE050007F0100238D_<md5>
     * meetingId : 5A3AA12FAFAF59DDE050007F0100238D
     * personnelId : <personnelId>
     * personnelName : 测试用户
     * type : 0
     */

    public String branchId; //	支部id（默认支部ID）
    /**
     * inType: 1 is a themed party day and 2 is an organisation life meeting.
     */
    public String inType; //	标示主题党日/组织生活会	1 主题党日 2 组织生活会 * R Y
    /**
     * The enroll id is the activity id followed by an underscore and an md5 of the person's ID
     * card, as in the sample.
     */
    public String meetingEnrollId;
    //	主题党日/组织生活会签到编码
    // 签到编码为活动标识和身份证md5拼接
    // 5A3AA12FAFAF59DDE050007F0100238D_<md5>,签到同步用 * R Y

    public String meetingId; //	主题党日/组织生活会数据id * R Y
    public String personnelId; //	人员id * R Y
    public String personnelName; //	人员名称 * R Y
    /**
     * type is 0 for check-in and 1 for cancelling the check-in.
     */
    public int type; //	签到类型	签到0 取消签到1
}
