/*
 * Request naming one study material by id, together with an org code and a branch id.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class StudyMaterialDetailApply {
    public String orgCode;
    public String studyMaterialId;
    public String branchId;
}
