/*
 * Reply that holds a tree: nodes lists the top-level TreeNode entries, each with a title, code and
 * name, NodeLabel labels and nested children.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

public class TreeListReply extends BaseReplyBean85 {

    public List<TreeNode> nodes;

    public static class NodeLabel {
        public String title;
        public String code;
        public String name;
    }

    public static class TreeNode {
        /**
         * Starts as an empty list, so a node whose children are never assigned has an empty list
         * rather than null.
         */
        public List<TreeNode> children = new ArrayList<>();
        public String title;
        public String code;
        public String name;
        public List<NodeLabel> labels;
    }
}
