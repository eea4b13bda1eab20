/*
 * Reply that holds Option entries, each a label paired with a double value.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class OptionListReply extends BaseReplyBean85 {
    public List<Option> options;

    public static class Option {
        public String label;
        public double value;
    }
}
