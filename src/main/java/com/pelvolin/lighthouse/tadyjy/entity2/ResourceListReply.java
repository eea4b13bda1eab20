/*
 * Reply with a long total, a message, a title and ResourceItem entries, each made of a url and a
 * name.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ResourceListReply extends BaseReplyBean85 {
    public long total;
    public String message;
    public String title;
    public List<ResourceItem> items;

    public static class ResourceItem {
        public String url;
        public String name;
    }
}
