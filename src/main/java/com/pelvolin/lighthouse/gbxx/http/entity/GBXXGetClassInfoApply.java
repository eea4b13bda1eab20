/*
 * Data holder of a class id and a user id as public strings.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

public class GBXXGetClassInfoApply {
    public String classId;
    public String userId;
}
