package com.pelvolin.lighthouse.tadyjy.entity.reply;

import com.pelvolin.lighthouse.tadyjy.http.entity.ListReply7;

/**
 * 班级列表 (ongoing or ended classes): data and total of {@link ListReply7}.
 */
public class ListReply5 extends ListReply7 {
}
