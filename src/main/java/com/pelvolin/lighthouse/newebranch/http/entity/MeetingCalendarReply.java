package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * Describe：获取这月的日期列表
 */

public class MeetingCalendarReply extends BaseReplyBean85 {

    /**
     * Meetings of the queried month. May be null when the month has none.
     */
    public List<ListBean> list;

    /**
     * One meeting. Times are in epoch milliseconds, and most status codes are strings.
     */
    public static class ListBean {
        /**
         * absentList : null
         * absentNum : 0
         * actualNum : 1
         * branchId : d9519fd77fa18417003b3fd0abb57558
         * branchName : 党支部
         * classificationId : 9
         * endTime : 1510231200000
         * isPlan : 0
         * meetingAddress : 地址
         * meetingContent : 内容
         * meetingId : 1e836e4fc48a6b38a877d9a23ca36b7e
         * meetingName : 会议名称XL
         * meetingNum : 1
         * personnelList : ["姓名:测试用户  性别:男  电话号码:<phone>  身份证号:<idNumber>  备注:n/a  警示灯常量:0  "]
         * planAdjustmentFlag : 0
         * planBeginFlag : 0
         * planStatus : 0
         * planTime : 1510231200000
         * publishFlag : 0
         * recorder : tester
         * speaker : 主题
         * startTime : 1509980100000
         */

        public Object absentList;
        /**
         * The counts arrive as numbers but are stored as strings.
         */
        public String absentNum;
        public String actualNum;
        public String branchId;
        public String branchName;

        /**
         * 会议分类编码：1:主题党日,2:组织生活会,3:党课,4:党员大会,5:党小组会,6:党委会,7:一报告,8:两评议，9:支部会议，10:委会前会，11:其他会议，12:其他活动
         */
        public String classificationId;
        public long endTime;

        /**
         * 计划是否转为会议
         * 0-未转会议 1-已转会议 2-部分转会议
         */
        public String isPlan;
        public String meetingAddress;
        public String meetingContent;
        public String meetingId;
        public String meetingLog; //会议记录
        public String meetingName;

        /**
         * 会议期数
         */
        public String meetingNum;

        /**
         * 实际到会人员
         */
        public String personnelList;

        /**
         * 计划调整标志
         */
        public String planAdjustmentFlag;

        /**
         * 计划开始状态
         * 0-默认初始状态
         * 1-开启计划
         * 2-关闭计划
         */
        public String planBeginStatus;

        /**
         * 计划审核状态
         * 0-默认未提交
         * 1-审核中
         * 2-审核通过 或主动发布的会议计划
         * 3-审核不通过
         */
        public String planStatus;
        public long planTime;

        /**
         * 会议发布标识
         * 0-未发布
         * 1-已发布
         */
        public String publishFlag;
        public long publishTime;

        /**
         * 会议记录人
         */
        public String recorder;

        /**
         * 主标题
         */
        public String speaker;
        public long startTime;
    }
}
