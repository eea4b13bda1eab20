/*
 * Reply wrapping a data bean with two counts held as strings, plus message, code and success
 * fields.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class BranchInfoWorkReply extends BaseReplyBean85 {

    public DataBean data;
    public String msg;
    public int code;
    public boolean success;

    public static class DataBean {

        public String orgLifeCounts;
        public String serviceActityCounts;
    }
}
