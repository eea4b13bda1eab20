/*
 * Reply with a count and a list of announcement rows. Each row carries a classAnnounceId, the same
 * field name ClassAnncounceDetailApply sends, plus a name and a long publishTime.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ClassAnncounceListReply extends BaseReplyBean85 {
    public int count;
    public List<DataBean> data;

    public static class DataBean {
        public String classAnnounceId;
        public String announceName;
        public long publishTime;
    }
}
