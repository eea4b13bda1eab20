/*
 * Holds one branch book's detail with its attachment items. createTime, imgUrl, sort and version
 * are Object here, while StudyBookListReply types them as long and int.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 支部书籍详情->返回数据
 */
public class OrgStudyBookDetailReply extends BaseReplyBean85 {

    public String bookContent;
    public String bookId;
    public String bookTitle;
    public Object createTime;
    public Object imgUrl;
    public Object sort;
    public Object version;
    public List<AttemptItemDtosBean> attemptItemDtos;

    /**
     * Has the same four String fields as the list reply's nested item, yet is a separate class.
     */
    public static class AttemptItemDtosBean {

        public String attachmentAddr;
        public String attachmentId;
        public String attachmentType;
        public String belongTypeId;
    }
}
