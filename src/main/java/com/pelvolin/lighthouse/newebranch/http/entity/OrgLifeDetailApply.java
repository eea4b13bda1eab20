/*
 * Request body naming a meeting, a branch and a person, all as Strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * describe :支部生活
 */

public class OrgLifeDetailApply {

    public String meetingId;
    public String branchId;
    public String personnelId;

}
