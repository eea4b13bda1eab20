/*
 * Paged reply holder listing comment records, with page counters held as strings and an untyped
 * ext field.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class MyCommentReply extends BaseReplyBeanMaster {
    public DataBean data;
    public Object ext;

    /**
     * A non-static inner class, so creating one needs an enclosing MyCommentReply instance, unlike
     * the static DataBean.
     */
    public class DataListBean {
        public String comment;
        public String courseId;
        public String courseName;
        public String createTime;
        public String id;
        public String likeNum;
        public String status;

    }

    public static class DataBean {
        /**
         * Counts are strings, so arithmetic needs parsing first.
         */
        public String total;
        public String totalPages;
        public String pageSize;
        public String pageNumber;
        /**
         * Rows of this page, typed with the inner class above.
         */
        public List<DataListBean> dataList;
    }
}
