/*
 * Plain holder for a count and a name, together with a userId and a year.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class SimpleItem {
    public int count;
    public String name;
    public String userId;
    public int year;
}
