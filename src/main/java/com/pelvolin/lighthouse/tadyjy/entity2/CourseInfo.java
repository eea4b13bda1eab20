/*
 * Plain data holder for a course with id, code, title, summary and sections, which reuse
 * ArchiveListReply.ArchiveGroup, plus examId, userId and org ids.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import java.util.List;

public class CourseInfo {
    public long id;
    public String code;
    public String title;
    public String name;
    public String summary;
    public List<ArchiveListReply.ArchiveGroup> sections;
    public String userId;
    public long examId;
    public String value;
    public String orgId;
    public String orgCode;
}
