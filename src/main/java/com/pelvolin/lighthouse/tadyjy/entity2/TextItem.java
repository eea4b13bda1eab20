/*
 * Plain holder for a name, a value and a unit, with announceId, orgId and orgCode.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class TextItem {
    public String unit;
    public String name;
    public String value;
    public String announceId;
    public String orgId;
    public String orgCode;
}
