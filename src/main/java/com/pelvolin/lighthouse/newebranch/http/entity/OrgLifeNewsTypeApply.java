/*
 * Request with an orgId and a parentId, both sent as Strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class OrgLifeNewsTypeApply {
    public String orgId;
    public String parentId;
}
