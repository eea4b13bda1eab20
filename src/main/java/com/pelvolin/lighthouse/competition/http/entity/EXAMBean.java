/*
 * Reply whose data holds the paper: data has questions, and each question has options. The round,
 * record and order ids in data share their names with ExamResultBean's fields.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import java.util.List;

/**
 * A paper: the questions of a chapter, a practice draw or an exam round. subjectType "0" is a
 * single choice, "1" a multiple choice; an option's isRight is "1" for a right option, "0" else.
 * select is the user's pick, kept only on the client.
 */
public class EXAMBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Counts as the server sends them; nothing here checks totalSubject against the size of
         * subjectInfoList.
         */
        private int totalSubject;
        private int subjectScore;
        /**
         * Same names as the three ids of ExamResultBean, whose setters take them.
         */
        private String roundOnlyId;
        private String recordId;
        private String orderId;
        private List<SubjectInfoListBean> subjectInfoList;

        public int getTotalSubject() {
            return totalSubject;
        }

        public int getSubjectScore() {
            return subjectScore;
        }

        public String getRoundOnlyId() {
            return roundOnlyId;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getOrderId() {
            return orderId;
        }

        public List<SubjectInfoListBean> getSubjectInfoList() {
            return subjectInfoList;
        }

        public static class SubjectInfoListBean {
            private String id;
            private String subjectType;
            private String subjectTitle;
            private List<OptionInfoListBean> optionInfoList;

            public String getId() {
                return id;
            }

            public String getSubjectType() {
                return subjectType;
            }

            public String getSubjectTitle() {
                return subjectTitle;
            }

            public List<OptionInfoListBean> getOptionInfoList() {
                return optionInfoList;
            }

            /**
             * optionType is the value that ExamAnswerBean's and ExamResultBean's answer strings
             * list, comma-separated.
             */
            public static class OptionInfoListBean {
                private String optionType;
                private String optionTitle;
                private String isRight;
                /**
                 * False until setSelect is called, unless the reply itself carries a select value.
                 */
                private boolean select;

                public String getOptionType() {
                    return optionType;
                }

                public String getOptionTitle() {
                    return optionTitle;
                }

                public String getIsRight() {
                    return isRight;
                }

                /**
                 * isRight is the one reply field with a setter, so client code can overwrite what
                 * the server sent.
                 */
                public void setIsRight(String isRight) {
                    this.isRight = isRight;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
