package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * Paged exam list for the user.
 */
public class ExamListReply extends BaseReplyBean85 {

    /**
     * count : 1
     * data : [{"endTime":1523885499000,"examId":4,"examLength":0,"examName":"zdsd","isExam":1,"isPass":1,"jcount":0,"mcount":0,"passScore":4,"scount":1,"startTime":142434,"status":1,"totalScore":3,"userScore":4}]
     * pageNo : 1
     * pageSize : 20
     */

    public int count;
    /**
     * The sample pages start from 1.
     */
    public int pageNo;
    public int pageSize;
    public List<DataBean> data;

    /**
     * One exam entry. endTime is in epoch milliseconds.
     */
    public static class DataBean {
        /**
         * endTime : 1523885499000
         * examId : 4
         * examLength : 0
         * examName : zdsd
         * isExam : 1
         * isPass : 1
         * jcount : 0
         * mcount : 0
         * passScore : 4
         * scount : 1
         * startTime : 142434
         * status : 1
         * totalScore : 3
         * userScore : 4
         */

        public long endTime;
        /**
         * examId is a String, though the sample sends it as a number.
         */
        public String examId;
        public int examLength;
        public String examName;
        public int isExam;//是否参与考试
        /**
         * isPass is a String, while isExam is an int, though both arrive as numbers in the sample.
         */
        public String isPass; //是否考试通过
        public int jcount;
        public int mcount;
        public int passScore;
        public int scount;
        public long startTime;
        /**
         * status is a string code: 10 means passed and 12 means expired.
         */
        public String status;// 审核状态（10 通过 12 过期）
        public int totalScore;//考试总分
        public int userScore;//考试得分
    }
}
