/*
 * Exam result reply whose data holds the answer totals, score, time used and record id of one
 * finished attempt. Unlike most replies here, it keeps its fields private behind getters and
 * setters.
 */
package com.pelvolin.lighthouse.competition.http.entity;

public class ExamResultReply extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The int counts and score hold 0 until set. Time used appears twice: as the string useTime
     * and as the whole-second count useSecond.
     */
    public static class DataBean {
        private int totalAnswer;
        private int totalRight;
        private int totalWrong;
        private int totalScore;
        private String useTime;
        /**
         * Kept as a string, so any formatting is passed through unchanged.
         */
        private String overPercen;
        private int useSecond;
        /**
         * A string flag, not a boolean, so callers must compare its text.
         */
        private String isFullScore;
        /**
         * Record id of the attempt, kept as a string.
         */
        private String recordId;

        public int getTotalAnswer() {
            return totalAnswer;
        }

        public void setTotalAnswer(int totalAnswer) {
            this.totalAnswer = totalAnswer;
        }

        public int getTotalRight() {
            return totalRight;
        }

        public void setTotalRight(int totalRight) {
            this.totalRight = totalRight;
        }

        public int getTotalWrong() {
            return totalWrong;
        }

        public void setTotalWrong(int totalWrong) {
            this.totalWrong = totalWrong;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        public String getOverPercen() {
            return overPercen;
        }

        public void setOverPercen(String overPercen) {
            this.overPercen = overPercen;
        }

        public int getUseSecond() {
            return useSecond;
        }

        public void setUseSecond(int useSecond) {
            this.useSecond = useSecond;
        }

        public String getIsFullScore() {
            return isFullScore;
        }

        public void setIsFullScore(String isFullScore) {
            this.isFullScore = isFullScore;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }
    }
}
