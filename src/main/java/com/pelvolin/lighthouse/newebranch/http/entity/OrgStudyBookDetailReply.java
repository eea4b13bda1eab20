/*
 * Detail of one book: its id, title and content, with attemptItemDtos listing attachments by id,
 * type and address. createTime, imgUrl, sort and version are Object, so their runtime types must
 * be checked before use.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class OrgStudyBookDetailReply extends BaseReplyBean85 {

    public Object createTime;
    public Object imgUrl;
    public Object sort;
    public Object version;
    public String bookId;
    public String bookTitle;
    public String bookContent;
    public List<AttemptItemDtosBean> attemptItemDtos;

    public static class AttemptItemDtosBean {

        public String belongTypeId;
        public String attachmentId;
        public String attachmentType;
        public String attachmentAddr;
    }
}
