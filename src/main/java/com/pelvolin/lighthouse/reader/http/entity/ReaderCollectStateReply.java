/*
 * Reply with the collect state of one book, an int read as described above.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * A book's collect state: 0 not collected, else collected.
 */
public class ReaderCollectStateReply extends BaseReplyBeanMaster {
    public int collect_state;
}
