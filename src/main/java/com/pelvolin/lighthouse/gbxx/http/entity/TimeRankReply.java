/*
 * Reply with a count and a list of entries, each pairing a nick name with a double hours value.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class TimeRankReply extends BaseReplyBean85 {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String nickName;
        public double hours;
    }
}
