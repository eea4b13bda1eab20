/*
 * Holds one page of branch books: count, pageNo and pageSize sit beside the data list, and each
 * entry carries its own list of attachment items.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 支部书籍-返回数据
 */
public class StudyBookListReply extends BaseReplyBean85 {

    public int count;
    public int pageNo;
    public int pageSize;
    public List<DataBean> data;

    public static class DataBean {

        public String bookContent;
        public String bookId;
        public String bookTitle;
        public long createTime;
        /**
         * imgUrl is the only Object field in an entry, so its JSON type is not fixed.
         */
        public Object imgUrl;
        public int sort;
        public int version;
        public List<AttemptItemDtosBean> attemptItemDtos;

        public static class AttemptItemDtosBean {

            public String attachmentAddr;
            public String attachmentId;
            public String attachmentType;
            public String belongTypeId;
        }
    }
}
