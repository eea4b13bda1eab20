/*
 * Mutable query that is filled field by field, with paging through page, pageSize, start and
 * length. pageSize starts at 20 and flagA to flagD start at "0", "0", "1" and "1", and they keep
 * those values unless they are assigned.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class ExamQuery {
    public String keyword;
    public String order;
    public String status;
    public String subject;
    public String level;
    public String region;
    public String sort;
    public int page;
    public int pageSize = 20;
    public String flagA = "0";
    public String flagB = "0";
    public String flagC = "1";
    public String flagD = "1";
    public String typeId;
    public String userId;
    public int length;
    public int start;
    public String orgId;
    public String orgCode;
    public String classification;
    public String myselfType;
}
