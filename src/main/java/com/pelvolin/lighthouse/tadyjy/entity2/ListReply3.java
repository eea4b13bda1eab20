/*
 * Reply that holds a total and ListEntry2 items with a long id and time and the strings name, code
 * and status.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ListReply3 extends BaseReplyBean85 {
    public int total;
    public List<ListEntry2> items;

    public static class ListEntry2 {
        public long id;
        public String name;
        public String code;
        public long time;
        public String status;
    }
}
