/*
 * Reply carrying an int count and a list of class rows. In each row publishTime is a long, while
 * userNum and relStatus are strings.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ApplyToJoinClassListReply extends BaseReplyBean85 {
    public int count;
    public List<DataBean> data;

    public static class DataBean {
        public String classId;
        public String className;
        public long publishTime;
        public String userNum;
        public String classDirection;
        public String relStatus;
    }
}
