package com.pelvolin.lighthouse.newebranch.http.entity;

/**
 * Paged member activity query for a year.
 */
public class MemberDetailApply {

    /**
     * branchId : 0100
     * pageNo : 1
     * year : 2020
     * brPersonalId : 1220
     * brPersonalType : 0
     * pageSize : 10
     */

    public String branchId;
    public int pageNo;
    public String year;
    public String brPersonalId;
    /**
     * brPersonalType tells the server how to read brPersonalId: 0 means ID card number and 1 means
     * login account.
     */
    public String brPersonalType; //个人类型 0：身份证号 1：登陆账号
    public int pageSize;
}
