/*
 * One page of meeting summaries. count, pageNo and pageSize frame the page, and data holds one
 * OrgLifeNewsBean per meeting. The summary repeats many OrgLifeDetailReply fields but with
 * different types in places, so values cannot be copied across one for one.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class OrgLifeNewsListReply extends BaseReplyBean85 {

    public int count;
    public int pageNo;
    public int pageSize;
    public List<OrgLifeNewsBean> data;

    public static class OrgLifeNewsBean {

        public String branchId;
        public String branchName;
        public String classificationName;
        public String meetingId;
        public String meetingName;
        /**
         * An int here, while OrgLifeDetailReply keeps meetingNum as a String. Likewise,
         * attachmentList below is a String rather than a list.
         */
        public int meetingNum;
        public String attachmentList;
        public String meetingAddress;
        public long startTime;
        public long endTime;
        public String meetingContent;
        public String stauts;
        public String meetingLog;
        public boolean zzjx;
        public boolean yjs;
        public boolean zzbm;
        public boolean plan;
        public String planStatus;
        public long planTime;
        public long planCompleteTime;
        public String publishFlag;
        /**
         * planAdjustmentFlag, planTimeUpdateFlag and isPlanFlag are Strings here, but ints in
         * OrgLifeDetailReply under lower-case names.
         */
        public String planAdjustmentFlag;
        public String planTimeUpdateFlag;
        public String formatDate;
        public String isPlanFlag;
        public long publishTime;
        public List<AttachmentListBean> meetingUnClassInficationList;

        /**
         * Element of meetingUnClassInficationList. Its fields match
         * OrgLifeDetailReply.MeetingUnClassInficationListBean and link a meeting to a
         * classification.
         */
        public static class AttachmentListBean {

            public String createBy;
            public long createTime;
            public String updateBy;
            public long updateTime;
            public int version;
            public String unionId;
            public String meetingId;
            public String classificationId;
            public String classificationName;
            public String delFlag;

        }
    }
}
