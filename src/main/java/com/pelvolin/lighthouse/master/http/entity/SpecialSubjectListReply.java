/*
 * Topic list page over the common reply fields. Each entry is a SpecialSubjectBean, and next_page
 * is kept as a string.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;

import java.util.List;

/**
 * One page of topics; next_page is "-1" on the last page.
 */
public class SpecialSubjectListReply extends BaseReplyBeanMaster {

    public List<SpecialSubjectBean> list_data;
    public String                   next_page;
}
