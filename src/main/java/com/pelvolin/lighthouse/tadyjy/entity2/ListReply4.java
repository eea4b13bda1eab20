/*
 * Reply that holds a total and ListEntry3 items. Unlike ListEntry2, their id is a String; they
 * also carry title, code, type, a long time and a note.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ListReply4 extends BaseReplyBean85 {
    public int total;
    public List<ListEntry3> items;

    public static class ListEntry3 {
        public String id;
        public String title;
        public String code;
        public String type;
        public long time;
        public String note;
    }
}
