/*
 * Reply that lists exams: a count and ExamItem entries, each with a long id, a title and a date
 * string.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ExamListReply2 extends BaseReplyBean85 {
    public int count;
    public List<ExamItem> exams;

    public static class ExamItem {
        public long id;
        public String title;
        public String date;
    }
}
