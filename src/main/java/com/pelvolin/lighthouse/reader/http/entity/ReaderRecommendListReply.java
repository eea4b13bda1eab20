/*
 * Reply with one ranking page of ReaderResourceInfo objects. next_page is a String and is compared
 * as text.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

import java.util.ArrayList;

/**
 * One page of the reading ranking; next_page is "-1" on the last page.
 */
public class ReaderRecommendListReply extends BaseReplyBeanMaster {
    public ArrayList<ReaderResourceInfo> list_data;
    public String                        next_page;
}
