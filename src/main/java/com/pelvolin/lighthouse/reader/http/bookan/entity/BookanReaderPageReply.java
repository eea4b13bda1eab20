/*
 * Reply whose data holds the issue's paperUrls, each with the address of a large page image.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import java.util.ArrayList;

/**
 * The page images of an issue.
 */
public class BookanReaderPageReply extends BookanHttpBaseReplyBean {
    public Data data;

    public static class Data {
        public ArrayList<PaperUrl> paperUrls;
    }

    public static class PaperUrl {
        public String paperBigUrl;
    }
}
