/*
 * Reply listing the years that have issues, one int per entry.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import java.util.ArrayList;

/**
 * The years in which a magazine has issues.
 */
public class BookanMagazineYearReply extends BookanHttpBaseReplyBean {
    public ArrayList<Data> data;

    public static class Data {
        public int year;
    }
}
