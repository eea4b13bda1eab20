/*
 * Reply with total, completed and pending counts, a hasMore flag, a message and a title.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class ProgressReply extends BaseReplyBean85 {
    public String message;
    public String title;
    public boolean hasMore;
    public int total;
    public int completed;
    public int pending;
    /**
     * Starts at -1 and keeps that value unless it is assigned.
     */
    public int progressStatus = -1;
}
