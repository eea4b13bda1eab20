/*
 * Reply with an issue's table of contents. Each entry carries its page, and its sublevels hold
 * more entries of the same type, so a full walk must recurse.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import java.util.ArrayList;

/**
 * The table of contents of an issue: entries with their page, each with its sub-entries.
 */
public class BookanCatalogueReply extends BookanHttpBaseReplyBean {
    public ArrayList<Data> data;

    public static class Data {
        public String          name;
        public int             page;
        public int             level;
        public ArrayList<Data> sublevels;
    }
}
