package com.pelvolin.lighthouse.tadyjy.entity.reply;

import com.pelvolin.lighthouse.tadyjy.entity2.ListReply5;

/**
 * 课件排行: items of {@link ListReply5.FileEntry} (url the course title, name the course id).
 */
public class CourseRankReply extends ListReply5 {
}
