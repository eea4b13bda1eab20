/*
 * Plain data holder for a score entry: name, code, remark, score, rank and date, plus paging and
 * id fields.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

public class ScoreInfo {
    public String name;
    public String code;
    public String remark;
    public int score;
    public int rank;
    public String date;
    public int page;
    public int pageSize;
    public String classId;
    public String userId;
    public String orgId;
    public String orgCode;
}
