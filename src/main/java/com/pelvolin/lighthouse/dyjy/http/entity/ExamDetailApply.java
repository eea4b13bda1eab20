/*
 * Request holder naming a user, an organisation and a numeric unified id together with a relation
 * version number.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class ExamDetailApply {

    public String userId;
    public String userName;
    public String userHash;
    /**
     * Numeric here, while the user and organisation ids are strings.
     */
    public long unifiedId;
    public int versionUnifiedUserRel;
    public String orgName;
    public String orgCode;
    public String orgId;
}
