/*
 * Submission request: examinationList reuses ExamDetailReply.SubjectBean rows, and startExamTime
 * is a string, not a long.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import java.util.List;

public class ExamSubmitApply {
    public String userId;
    public long unifiedId;
    public String startExamTime;
    public List<ExamDetailReply.SubjectBean> examinationList;
    public String orgId;
    public String orgCode;
}
