/*
 * A page of study materials. count, pageNo and pageSize frame the page, and each DataBean holds
 * one material with its attachments.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class StudyMaterialListReply extends BaseReplyBean85 {

    public int count;
    public int pageNo;
    public int pageSize;
    public List<DataBean> data;

    /**
     * Declared at the top level of the reply rather than inside DataBean, and used as the element
     * type of DataBean.attachmentList.
     */
    public static class AttachmentListBean {
        public String attachmentAddr;
        public String createBy;
        public long createTime;
        public String updateBy;
        public long updateTime;
        public int version;
        public String attachmentId;
        public String attachmentType;
        public String belongTypeId;
        public String delFlag;
    }


    public static class DataBean {
        public String branchId;
        public String studyMaterialId;
        public String studyMaterialTitle;
        public long createTime;
        public String studyMaterialContent;
        public String branchName;
        public String studyMaterialLog;
        public List<AttachmentListBean> attachmentList;
        /**
         * A String here, while createTime above is a long. Nothing in this class derives one from
         * the other.
         */
        public String formatDate;
    }
}
