/*
 * Reply that holds a total and ListItem entries, each with a long count, time and id and the
 * strings name, status and title.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ListReply extends BaseReplyBean85 {
    public int total;
    public List<ListItem> items;

    public static class ListItem {
        public long count;
        public long time;
        public long id;
        public String name;
        public String status;
        public String title;
    }
}
