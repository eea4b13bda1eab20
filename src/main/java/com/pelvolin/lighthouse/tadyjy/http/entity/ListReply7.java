/*
 * Reply bean for one page of the user's classes. The total field counts every class across pages,
 * while data holds only this page's entries.
 */
package com.pelvolin.lighthouse.tadyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * A page of the user's classes; total counts all of them.
 */
public class ListReply7 extends BaseReplyBean85 {
    public int total;
    public List<ListEntry5> data;

    public static class ListEntry5 {
        public String classId;
        public String openFlag;
        public String title;
        public long   time;
        /** 课程总数, 已学完, 学习中 */
        public String total;
        public String done;
        public String doing;
        /** "1": open to all members; else limit is the class size and count its members. */
        public String allFlag;
        /**
         * limit and count are strings too; they matter only when allFlag is not "1".
         */
        public String limit;
        public String count;
    }
}
