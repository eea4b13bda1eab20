/*
 * Plain holder for a resource's name, size, type and url, with orgId, orgCode, userId and
 * resourceId.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class ResourceInfo {
    public String name;
    public long size;
    public String type;
    public String url;
    public String orgId;
    public String orgCode;
    public String userId;
    public long resourceId;
}
