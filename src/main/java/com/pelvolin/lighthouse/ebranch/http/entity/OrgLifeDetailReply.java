/*
 * Holds one organization-life meeting detail as public fields filled from the server reply, with
 * nested bean types for attachment, classification, upload-file and user entries. Fields typed
 * Object take whatever JSON value arrives, so code reading them must check the runtime type first.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 组织生活详情--返回数据
 */
public class OrgLifeDetailReply extends BaseReplyBean85 {

    public int actualNum;
    public String branchId;
    public String branchName;
    /**
     * classificationId and classificationName are Object here but plain Strings in
     * MeetingUnClassInficationListBean, so the two cannot be used interchangeably.
     */
    public Object classificationId;
    public Object classificationName;
    public String createBranchid;
    public String createBy;
    /**
     * These time fields are stored as long numbers and stay 0 when unset, while formatDate,
     * publishTime and updateTime are Object.
     */
    public long createTime;
    public String delFlag;
    public Object desc;
    public long endTime;
    public String enroll;
    public String enrollListStr;
    public Object formatDate;
    public int isplanFlag;
    public String leave;
    public String leaveListStr;
    public String meetingAddress;
    public String meetingContent;
    public String meetingId;
    public String meetingLog;
    public String meetingName;
    public String meetingNum;
    public Object newAbsentList;
    public Object newPersonnelList;
    public String planStatus;
    public long planTime;
    public int planadjustmentFlag;
    public long plancompleteTime;
    public int plantimeupdateFlag;
    public String publishFlag;
    public Object publishTime;
    public String recorder;
    public String speaker;
    public long startTime;
    public String updateBy;
    public Object updateTime;
    public int version;
    /**
     * yjs, zzbm and zzjx are plain booleans, false unless the reply sets them.
     */
    public boolean yjs;
    public boolean zzbm;
    public boolean zzjx;
    /**
     * Member data arrives both as typed lists (attachmentList, uploadFileList, userlist) and as
     * plain String fields such as absentList, personnelList, enrollListStr and leaveListStr, while
     * newAbsentList and newPersonnelList are left as Object.
     */
    public List<AttachmentListBean> attachmentList;
    public String absentList;
    public List<MeetingUnClassInficationListBean> meetingUnClassInficationList;
    public String personnelList;
    public List<UploadFileListBean> uploadFileList;
    public List<UserlistBean> userlist;
    public int absentNum;

    /**
     * AttachmentListBean and UploadFileListBean declare the same fields but are separate classes,
     * so an entry of one cannot go into a list of the other without copying.
     */
    public static class AttachmentListBean {

        public String attachmentAddr;
        public String attachmentId;
        public String attachmentRelName;
        public String attachmentType;
        public String belongTypeId;
        public String createBy;
        public long createTime;
        public String delFlag;
        public String updateBy;
        public long updateTime;
        public int version;
    }

    public static class MeetingUnClassInficationListBean {

        public String classificationId;
        public String classificationName;
        public String createBy;
        public long createTime;
        public String delFlag;
        public String meetingId;
        public String unionId;
        public String updateBy;
        public long updateTime;
        public int version;
    }

    public static class UploadFileListBean {

        public String attachmentAddr;
        public String attachmentId;
        public String attachmentRelName;
        public String attachmentType;
        public String belongTypeId;
        public String createBy;
        public long createTime;
        public String delFlag;
        public String updateBy;
        public long updateTime;
        public int version;
    }

    /**
     * Each user entry holds only strings, including a unionId like the one on classification
     * entries.
     */
    public static class UserlistBean {

        public String interName;
        public String personnelHash;
        public String personnelId;
        public String personnelName;
        public String personnelType;
        public String unionId;
    }
}
