/*
 * Reply to an exam-paper request, parsed into public fields. It holds each question's id, name,
 * score, type and chosen option ids, plus its options. getErrorMessage hands the server's msg to
 * the base reply handling, so failures show that text.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * Exam paper: the questions with their options. optionId of a question holds the chosen option
 * ids, comma-joined; code 200 is a success.
 */
public class ExamDetailReply extends BaseReplyBean85 {

    public int code;
    public String msg;
    public List<DataBean> data;

    @Override
    public String getErrorMessage() {
        return msg;
    }

    public static class DataBean {
        public String itemId;
        public String itemName;
        public String optionId;
        public int score;
        /**
         * 1 single choice, 2 multiple choice, 3 true/false.
         */
        public int type;
        public List<ExamItemOptionsBean> examItemOptions;

        public static class ExamItemOptionsBean {
            public String optionId;
            public String optionName;
            public String optionContent;
            public String chosen;
        }
    }
}
