/*
 * Reply with a class's name, description, publish time and member count, all as strings, including
 * the time.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class ClassInfoReply extends BaseReplyBean85 {
    public String className;
    public String publishTime;
    public String classUserNum;
    public String classDescription;
}
