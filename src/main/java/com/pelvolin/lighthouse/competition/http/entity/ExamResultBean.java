/*
 * Answer sheet filled only through setters; nothing here reads it back.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

/**
 * The answer sheet of an exam sent to be scored: the round and record it belongs to and the
 * picked option types of each question, e.g. "A,C".
 */
public class ExamResultBean {
    /**
     * Same names as the ids of EXAMBean.DataBean.
     */
    private String roundOnlyId;
    private String recordId;
    private String orderId;
    /**
     * One entry per question, tying the question's id to its picked option types.
     */
    private List<SubjectInfoListBean> subjectInfoList;

    public void setRoundOnlyId(String roundOnlyId) {
        this.roundOnlyId = roundOnlyId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSubjectInfoList(List<SubjectInfoListBean> subjectInfoList) {
        this.subjectInfoList = subjectInfoList;
    }

    public static class SubjectInfoListBean {
        private String id;
        private String answer;

        public void setId(String id) {
            this.id = id;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
