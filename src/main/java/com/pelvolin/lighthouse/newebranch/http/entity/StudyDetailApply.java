/*
 * Carries a single String in data, on top of what BaseReplyBeanMaster supplies.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

public class StudyDetailApply extends BaseReplyBeanMaster {

    public String data;
}
