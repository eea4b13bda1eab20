/*
 * Reply that lists lessons: a count and LessonItem entries that carry progress, start and end
 * times, status, credit, level, grade, score and lessonCode.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class LessonListReply extends BaseReplyBean85 {
    public int count;

    public List<LessonItem> lessons;

    public static class LessonItem {
        public long id;
        public double progress;
        public int type;
        public String name;
        public long startTime;
        public long endTime;
        public int status;
        public int credit;
        public int level;
        public int grade;
        /**
         * Starts at -1, so an item whose score is never assigned keeps -1, which sets it apart
         * from a real score of 0.
         */
        public double score = -1;
        public int required;
        public String lessonCode;
    }
}
