package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * Result of an exam submission, with per-type subtotals in data.
 */
public class ExamSubmitReply extends BaseReplyBean85 {

    /**
     * code : 0
     * data : {"jscore":8,"mscore":15,"passFlag":0,"sscore":1,"userScore":24}
     * success : true
     */

    public int code;
    public boolean success;
    public DataBean data;

    public static class DataBean {
        /**
         * jscore : 8
         * mscore : 15
         * passFlag : 0
         * sscore : 1
         * userScore : 24
         */

        public int jscore; // 判断题总分
        public int mscore; // 主观题总分
        /**
         * passFlag is an int: 0 means not passed and 1 means passed.
         */
        public int passFlag;//是否通过 0否 1 是
        public int sscore; //单选题总分
        /**
         * The sample total of 24 equals 8 + 15 + 1 from the three subtotals.
         */
        public int userScore; //总分
    }
}
