/*
 * Reply holder for an exam submission, giving a pass flag and a total score split by question
 * type.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class ExamSubmitReply extends BaseReplyBean85 {

    public boolean tranFlag;
    public String message;
    public String passFlag;
    /**
     * 总分
     */
    public int score = -1;
    public int radioScore;
    public int checkBoxScore;
    public int judgeScore;
}
