/*
 * Reply carrying a branch name and a flag string inside data, plus outer msg and success. code is
 * a String here ("200" in the sample), not an int.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class NewBreachName extends BaseReplyBean85 {

    /**
     * msg : null
     * data : {"branchName":"省委统战部（省委侨联机关）第二党总支部委员会","flag":"1"}
     * success : true
     * code : 200
     */

    public String msg;
    public DataBean data;
    public boolean success;
    public String code;

    public static class DataBean {
        /**
         * branchName : 省委统战部（省委侨联机关）第二党总支部委员会
         * flag : 1
         */

        public String branchName;
        public String flag;
    }
}
