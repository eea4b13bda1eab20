/*
 * Reply for a grouped list: items holds ArchiveGroup entries, each with a title, a level, a
 * summary and ArchiveTag options, next to the paging fields pageCount and total.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ArchiveListReply extends BaseReplyBean85 {
    public String message;
    public boolean success;
    public int pageCount;
    public long total;

    public long examId;
    public List<ArchiveGroup> items;

    /**
     * ArchiveGroup is also the element type of CourseInfo.sections, so changing its fields affects
     * both types.
     */
    public static class ArchiveGroup {
        public String title;
        public int level;
        public List<ArchiveTag> tags;
        public String summary;
    }

    public static class ArchiveTag {
        public String code;
        public String label;
        public String description;
        /** "1" when the user chose this option. */
        public String selected;
    }
}
