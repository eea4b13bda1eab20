/*
 * Holds one page of study-note entries. count, pageNo and pageSize frame the page, and data
 * carries the entries, on top of what BaseReplyBeanMaster supplies.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class NewStudyNotesApply extends BaseReplyBeanMaster {

    public int count;
    public int pageNo;
    public int pageSize;
    public List<DataBean> data;

    /**
     * One entry. createTime and publishTime are Strings here, unlike the long timestamps used in
     * several BaseReplyBean85 replies.
     */
    public static class DataBean {
        public String branchId;
        public String createBy;
        public String createName;
        public String createTime;
        public String experienceContent;
        public String experienceId;
        public String experienceTitle;
        public String personnelName;
        public String personnelPicture;
        public String publishTime;
    }
}
