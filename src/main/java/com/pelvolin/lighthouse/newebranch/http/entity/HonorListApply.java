/*
 * Request parameters for a paged honor roll list; pageNo and pageSize stay 0 unless the caller
 * sets them.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class HonorListApply {

    /**
     * branchId : 22312
     * branchName : 荣誉殿堂名称
     * identity : 3
     * orgCode : 3231
     * pageNo : 1
     * pageSize : 10
     */

    public String branchId;
    public String branchName;
    public String identity;
    public String orgCode;
    public int pageNo;
    public int pageSize;
}
