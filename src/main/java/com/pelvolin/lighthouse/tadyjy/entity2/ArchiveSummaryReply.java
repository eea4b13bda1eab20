/*
 * Reply that carries a name, an int count, a long time and a message.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class ArchiveSummaryReply extends BaseReplyBean85 {
    public String name;
    public int count;
    public long time;
    public String message;
}
