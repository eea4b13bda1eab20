/*
 * Reply carrying two category trees, one for magazines and one for books. Each node has an id, a
 * name and its sub-nodes, so a walk over a tree must recurse.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.ArrayList;

/**
 * The category trees of magazines and of books (typelist.jspx).
 */
public class ReaderCategoryReply extends BaseReplyBeanMaster {
    public Data data;

    public static class Data {
        public ResourceItem magazine;
        public ResourceItem book;
    }

    public static class ResourceItem {
        public int                     id;
        public String                  name;
        public ArrayList<ResourceItem> sublevels;
    }
}
