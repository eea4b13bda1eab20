/*
 * Figures that PersonalArchivesFragment displays: progress as text, and completedCount and
 * ongoingCount as the chart ratio.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class StudyStatisticsReply extends BaseReplyBean85 {
    public int completedCount;
    public double progress;
    public int ongoingCount;
}
