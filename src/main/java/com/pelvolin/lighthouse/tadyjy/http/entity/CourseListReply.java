package com.pelvolin.lighthouse.tadyjy.http.entity;

import com.pelvolin.lighthouse.tadyjy.entity2.ListReply6;

/**
 * 课程资源列表: a page of {@link ListReply6.ListEntry4} and the total.
 */
public class CourseListReply extends ListReply6 {
}
