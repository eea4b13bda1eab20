/*
 * Reply that holds a total and ListEntry4 items, each with a long time, id and duration, an int
 * credit, and the strings name, status and code.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ListReply6 extends BaseReplyBean85 {
    public int total;
    public List<ListEntry4> items;

    public static class ListEntry4 {
        public long time;
        public long id;
        public String name;
        public String status;
        public long duration;
        public int credit;
        public String code;
    }
}
