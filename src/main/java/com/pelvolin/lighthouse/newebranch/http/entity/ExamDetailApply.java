package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * Exam detail request. It identifies both the user and the organisation, and includes the relation
 * version.
 */
public class ExamDetailApply {


    /**
     * orgCode : 542423
     * orgId : 1
     * orgName : testorg
     * unifiedId : 4
     * userHash : <userHash>
     * userId : 2
     * userName : 测试用户
     * versionUnifiedUserRel : 0
     */

    public String orgCode;
    public String orgId;
    public String orgName;
    /**
     * The unified id is a long. The other ids are strings.
     */
    public long unifiedId;
    public String userHash;
    public String userId;
    public String userName;
    public int versionUnifiedUserRel;
}
