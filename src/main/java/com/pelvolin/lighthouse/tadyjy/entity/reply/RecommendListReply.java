/*
 * Reply bean whose items are VideoListReply.VideoEntry courses, each with a picture path, a title
 * and an id.
 */
package com.pelvolin.lighthouse.tadyjy.entity.reply;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;
import com.pelvolin.lighthouse.tadyjy.entity2.VideoListReply;

import java.util.List;

/**
 * 重点推荐: the courses of the home banner (first four) and recommend list.
 */
public class RecommendListReply extends BaseReplyBean85 {
    public List<VideoListReply.VideoEntry> items;
}
