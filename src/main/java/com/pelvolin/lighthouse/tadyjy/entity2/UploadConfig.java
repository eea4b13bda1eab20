/*
 * Mutable settings with type, path, name, quality, width and height plus paging, status and
 * rankType fields; mode starts at "1" and keeps that value unless it is assigned.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class UploadConfig {
    public String type;
    public String path;
    public String name;
    public String mode = "1";
    public int quality;
    public int width;
    public int height;
    public int page;
    public int pageSize;
    public String status;
    public int rankType;
    public String orgId;
    public String orgCode;
}
