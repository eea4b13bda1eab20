/*
 * Reply that holds a list of references, each a title and a url.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ReferenceListReply extends BaseReplyBean85 {
    public List<Reference> references;

    /**
     * Reference is not static, so each Reference instance needs an enclosing ReferenceListReply.
     */
    public class Reference {
        public String title;
        public String url;
    }
}
