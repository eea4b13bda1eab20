/*
 * Request body asking for a branch's work figures for one year.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class BranchInfoWorkApply {
    public String branchId;
    public String year;
}
