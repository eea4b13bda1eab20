/*
 * Reply that holds a total and FileEntry items, each made only of a url and a name.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ListReply5 extends BaseReplyBean85 {
    public int total;
    public List<FileEntry> items;

    public static class FileEntry {
        public String url;
        public String name;
    }
}
