/*
 * Request body naming the branch whose information is to be fetched.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class BranchInfoApply {
    public String branchId;
}
