/*
 * Paged request holder filtering study materials by organisation, class and title.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class StudyMaterialDownloadListApply {

    /**
     * Page index and size are ints; the remaining filters are strings.
     */
    public int pageNo;
    public int pageSize;
    public String orgId;
    public String classId;
    public String orgCode;
    public String studyMaterialTitle;
}
