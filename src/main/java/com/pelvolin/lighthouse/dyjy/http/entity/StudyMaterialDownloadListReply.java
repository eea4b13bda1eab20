/*
 * Paged reply holder listing study materials, each with authoring fields, title, content and an
 * untyped attachment list.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class StudyMaterialDownloadListReply extends BaseReplyBean85 {

    /**
     * Held as a String, while count, pageNo and pageSize are ints.
     */
    public String total;
    public String totalScore;
    public int count;
    public int pageNo;
    public int pageSize;
    /**
     * Rows for the requested page.
     */
    public List<DataBean> data;


    public static class DataBean {
        public String createBy;
        public long createTime;
        public String updateBy;
        public String className;
        public String orgCode;
        public String version;
        public String studyMaterialTitle;
        public String studyMaterialContent;
        public String studyMaterialId;
        public String classId;
        /**
         * Element type is left open as List<?>, unlike the detail reply's typed attachment list.
         */
        public List<?> attachmentList;
    }
}
