/*
 * Request holder identifying one study material by id together with organisation fields.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class StudyMaterialDownloadDetailApply {

    public String studyMaterialId;
    public String orgId;
    public String orgCode;
}
