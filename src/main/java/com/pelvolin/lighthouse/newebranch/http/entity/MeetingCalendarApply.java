package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * Describe:支部会议
 */

public class MeetingCalendarApply {

    /**
     * orgId : 11
     * queryMonth : 11
     */

    public String orgId; // R Y
    /**
     * The query month is sent as a string, and both fields are required.
     */
    public String queryMonth; // R Y

}
