/*
 * Reply listing the issues of a magazine in a year, parsed straight into ReaderResourceInfo
 * objects.
 */
package com.pelvolin.lighthouse.reader.http.bookan.entity;

import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

import java.util.ArrayList;

/**
 * The issues of a magazine in a year.
 */
public class BookanResourceListReply extends BookanHttpBaseReplyBean {
    public ArrayList<ReaderResourceInfo> data;
}
