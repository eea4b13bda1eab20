/*
 * Plain holder for an attachment's name, url and type, with classId, orgId and orgCode.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class Attachment {
    public String name;
    public String url;
    public String type;
    public String classId;
    public String orgId;
    public String orgCode;
}
