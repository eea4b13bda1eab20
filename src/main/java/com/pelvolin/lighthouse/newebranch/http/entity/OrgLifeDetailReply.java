/*
 * Flat reply bean describing one meeting record. Its identity, schedule (startTime, endTime,
 * planTime), content, attendance figures and flags sit directly on the object, while
 * classifications, users and files hang off four typed lists. ServiceDetailReply nests this same
 * class as its data, so a change here alters both replies. Fields declared as Object take whatever
 * value arrives, so readers must check the runtime type before casting.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class OrgLifeDetailReply extends BaseReplyBean85 {

    public String createBy;
    public long createTime;
    public String updateBy;
    public Object updateTime;
    public int version;
    public String meetingId;
    public String meetingName;
    public String meetingNum;
    public String meetingAddress;
    public long startTime;
    public long endTime;
    public String meetingContent;
    public String recorder;
    public String speaker;
    public String planStatus;
    public String meetingLog;
    public String branchId;
    public String enrollStatus;
    public String leaveStatus;
    public String publishFlag;
    public int absentNum;
    /**
     * Attendance is carried twice: as plain Strings here and in enroll, leave and absentList, and
     * as the structured userlist below. This class does not tie the two forms together.
     */
    public String personnelList;
    public String branchName;
    public String leaveListStr;
    public String enrollListStr;
    public boolean zzjx;
    public boolean zzbm;
    public boolean yjs;
    /**
     * Each element links this meeting, by meetingId, to one classification by classificationId and
     * classificationName.
     */
    public List<MeetingUnClassInficationListBean> meetingUnClassInficationList;
    public long planTime;
    public long plancompleteTime;
    public Object publishTime;
    public Object classificationName;
    public Object classificationId;
    public Object desc;
    public Object formatDate;
    public int isplanFlag;
    public int planadjustmentFlag;
    public int plantimeupdateFlag;

    public String enroll;
    public String leave;
    public String absentList;
    /**
     * actualNum and absentNum are independent ints, and nothing here checks them against the
     * lists.
     */
    public int actualNum;

    public String createBranchid;

    public String delFlag;
    public Object newPersonnelList;
    public Object newAbsentList;

    public List<UserlistBean> userlist;
    public List<AttachmentListBean> attachmentList;
    /**
     * Same fields as AttachmentListBean but a separate class, so a change to one does not carry
     * over to the other.
     */
    public List<UploadFileListBean> uploadFileList;

    public static class MeetingUnClassInficationListBean {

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

    public static class UserlistBean {

        public String unionId;
        public String personnelId;
        public String personnelType;
        public String personnelHash;
        public String personnelName;
        public String interName;
    }

    public static class AttachmentListBean {

        public String createBy;
        public long createTime;
        public String updateBy;
        public long updateTime;
        public int version;
        public String attachmentId;
        public String attachmentType;
        public String attachmentAddr;
        public String attachmentRelName;
        public String belongTypeId;
        public String delFlag;
    }

    public static class UploadFileListBean {

        public String createBy;
        public long createTime;
        public String updateBy;
        public long updateTime;
        public int version;
        public String attachmentId;
        public String attachmentType;
        public String attachmentAddr;
        public String attachmentRelName;
        public String belongTypeId;
        public String delFlag;
    }
}
