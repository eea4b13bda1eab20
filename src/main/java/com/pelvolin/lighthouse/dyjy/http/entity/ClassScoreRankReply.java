/*
 * Reply whose rows sit in list, not data as in the other replies; rank, nickName and hour are all
 * strings.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ClassScoreRankReply extends BaseReplyBean85 {
    public List<ListBean> list;

    public static class ListBean {
        public String rank;
        public String nickName;
        public String hour;
    }
}
