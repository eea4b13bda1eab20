/*
 * Reply holder for one exam: user and exam identity, timing, a total score and a list of
 * questions. Each question carries its own options and answer state as strings. It extends
 * BaseReplyBean85 and adds only public fields.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ExamDetailReply extends BaseReplyBean85 {

    public boolean tranFlag;
    public String message;
    public String userId;

    public String userName;
    public String examFlag;
    public long unifiedId;
    public String unifiedName;
    public String remarks;
    public int versionUser;
    public int versionUnifiedUserRel;
    public double totalScore;
    /**
     * A long point in time, paired with examLength below for the allowed duration.
     */
    public long startExamTime;
    public String userHash;
    public int examLength;
    /**
     * Questions in the reply; sort gives each one's position as an integer.
     */
    public List<SubjectBean> examinationList;

    public static class SubjectBean {
        public int examType;

        public long examinationId;
        /**
         * Chosen options packed into one string rather than a list.
         */
        public String optionIds;
        public int sort;
        public long unifiedItemId;
        public long unifiedUserDetailId;
        public double score;
        public String examinationTitle;
        public int versionUnifiedExamUserDetail;
        /**
         * Answer options for this question; each option's state is held in its rightFlag and
         * chosen strings.
         */
        public List<OptionsBean> options;

        public static class OptionsBean {
            public String optionName;
            public String optionContent;
            /**
             * A string flag rather than a boolean, so any test must compare text.
             */
            public String rightFlag;
            /**
             * true为被选中
             */
            public String chosen;
        }
    }
}
