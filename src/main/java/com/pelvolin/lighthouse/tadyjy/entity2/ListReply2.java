/*
 * Reply that holds a total and ListEntry items, each with a code, a title and a long time.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ListReply2 extends BaseReplyBean85 {
    public int total;
    public List<ListEntry> items;

    public static class ListEntry {
        public String code;
        public String title;
        public long time;
    }
}
