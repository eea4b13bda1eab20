/*
 * Request body for submitting an exam: who submitted it, which exam, the start and submit times,
 * and one ExamItemOptionsBean per answered item.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import java.util.List;

public class ExamSubmitApply {


    /**
     * endTime : 1524127480000
     * examFlag : 1
     * examId : 5
     * examItemOptions : [{"itemId":131,"optionId":124,"score":4,"type":0},{"itemId":141,"optionId":5,"score":4,"type":1},{"itemId":151,"optionId":6,"score":4,"type":1}]
     * startExamTime : 1524127480000
     * submitExamTime : 1525071261641
     * userHash : <userHash>
     * userId : 10001
     * userName : 测试用户
     */

    public String examFlag;
    public String examId;
    /**
     * Both times are Strings, though the sample shows them as long integers, so callers must turn
     * them into text before sending.
     */
    public String startExamTime;
    public String submitExamTime;
    public String userHash;
    public String userId;
    public String userName;
    public List<ExamItemOptionsBean> examItemOptions;


    /**
     * One answered item, carrying the chosen option id and the score for that item.
     */
    public static class ExamItemOptionsBean {
        /**
         * itemId : 131
         * optionId : 124
         * score : 4
         * type : 0
         */

        public String itemId;
        public String optionId;
        public int score; //分值
        public int type; // 0判断题；1单选题；2多选题
    }
}
