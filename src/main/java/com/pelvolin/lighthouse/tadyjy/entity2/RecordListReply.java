/*
 * Reply that lists study records, each with a long id, a name, start and end times, a duration, a
 * courseName and a courseCode.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class RecordListReply extends BaseReplyBean85 {
    /**
     * 总数
     */
    public int count;
    public List<RecordItem> records;

    public static class RecordItem {
        public long id;
        public String name;
        public long startTime;
        public long endTime;
        public long duration;
        public String courseName;
        public String courseCode;
    }
}
