/*
 * Reply holder for one study material: authoring fields, title and content, a class id and a list
 * of attachment records with address, type and name.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class StudyMaterialDownloadDetailReply extends BaseReplyBean85 {

    public String studyMaterialId;
    public String createBy;
    /**
     * A long point in time, while createBy and updateBy are strings.
     */
    public long createTime;
    public String updateBy;
    /**
     * Typed Object, so it takes whatever value arrives and must be cast before use.
     */
    public Object className;
    public String orgCode;
    public String version;
    public String studyMaterialTitle;
    public String studyMaterialContent;
    public String classId;
    /**
     * Each entry gives an attachment's address, type and display name.
     */
    public List<AttachmentListBean> attachmentList;


    public static class AttachmentListBean {
        public String attachmentId;
        public String belongTypeId;
        public String createBy;
        public String attachmentAddr;
        public String attachmentType;
        public String attachmentRelName;
    }
}
