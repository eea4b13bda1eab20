/*
 * Detail of one study material: title, content and long timestamps, with attachmentList describing
 * each attached file by id, type and address.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class StudyMaterialDetailReply extends BaseReplyBean85 {

    public String updateBy;
    public long updateTime;
    public int version;
    public String studyMaterialContent;
    public long createTime;
    public String studyMaterialTitle;
    public List<AttachmentListBean> attachmentList;

    /**
     * Same fields as StudyMaterialListReply.AttachmentListBean but a separate class, so the two
     * must be kept in step by hand if one changes.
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
}
