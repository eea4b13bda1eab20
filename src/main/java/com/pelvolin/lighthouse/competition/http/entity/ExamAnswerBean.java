/*
 * Reply whose data holds dateList, one entry per question. The entries carry no question id, so
 * they match questions only by position in the paper.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

/**
 * The right answers of an exam round, one per question in paper order; answer lists the right
 * option types, e.g. "A,C".
 */
public class ExamAnswerBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DateListBean> dateList;

        public List<DateListBean> getDateList() {
            return dateList;
        }

        public static class DateListBean {
            private String answer;

            public String getAnswer() {
                return answer;
            }
        }
    }
}
