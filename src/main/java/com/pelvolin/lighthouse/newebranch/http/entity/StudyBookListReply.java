/*
 * A page of books. count, pageNo and pageSize frame the page, and each DataBean holds one book
 * with its attachments in attemptItemDtos.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class StudyBookListReply extends BaseReplyBean85 {

    public int count;
    public int pageNo;
    public int pageSize;
    public List<DataBean> data;

    public static class DataBean {

        public String bookId;
        public long createTime;
        public String bookTitle;
        public String bookContent;
        /**
         * imgUrl is an Object, so its runtime type must be checked before it is used as a String.
         */
        public Object imgUrl;
        public int version;
        public int sort;
        public List<AttemptItemDtosBean> attemptItemDtos;

        public static class AttemptItemDtosBean {

            public String attachmentAddr;
            public String belongTypeId;
            public String attachmentType;
            public String attachmentId;
        }
    }
}
