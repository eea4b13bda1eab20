/*
 * Plain holder for a key and a value, together with resourceId and userId strings.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class NameValue {
    public String value;
    public String key;
    public String resourceId;
    public String userId;
}
