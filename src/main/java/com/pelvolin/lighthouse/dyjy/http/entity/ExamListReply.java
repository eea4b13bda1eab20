/*
 * Reply with a count and exam rows: times are longs, scores are doubles and the numeric settings
 * are ints.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ExamListReply extends BaseReplyBean85 {
    public int count;
    public List<DataBean> data;

    public static class DataBean {
        public long unifiedId;
        public String unifiedName;
        public int versionUnifiedUserRel;
        public long startTime;
        public long endTime;
        public String examFlag;
        public int examLength;
        public int radioCount;
        public int checkboxCount;
        /**
         * userScore and passScore are doubles, so fractional scores are kept.
         */
        public double userScore;
        public double passScore;
        public int examNum;
        public int examNo;
    }
}
