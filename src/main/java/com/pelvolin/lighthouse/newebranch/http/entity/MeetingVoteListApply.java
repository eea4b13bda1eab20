package com.pelvolin.lighthouse.newebranch.http.entity;

public class MeetingVoteListApply {


    /**
     * branchId : SZZBZZ0001
     * branchName : 联合党支部
     * meetingId : 
     * orgCode : 000084
     * personnelId : <personnelId>
     */

    public String branchId;
    public String branchName;
    public String meetingId;
    public String orgCode;
    public String personnelId;
}
