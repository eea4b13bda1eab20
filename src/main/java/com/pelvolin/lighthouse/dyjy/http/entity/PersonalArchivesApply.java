/*
 * Paged, year-scoped request holder that filters by user, organisation, course type and study
 * status.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class PersonalArchivesApply {

    /**
     * Page index and size are ints; the filters are strings.
     */
    public int pageNo;
    public int year;
    public int pageSize;
    public String orgCode;
    public String courseType;
    public String studyStatus;
    public String userId;
    public String orgId;
}
