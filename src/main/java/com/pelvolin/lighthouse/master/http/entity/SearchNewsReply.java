/*
 * Search result page: a NewsBean list plus the next-page marker as a string, over the common reply
 * fields.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import java.util.List;

/**
 * One page of news; next_page is "-1" on the last page.
 */
public class SearchNewsReply extends BaseReplyBeanMaster {

    public List<NewsBean> list_data;
    public String         next_page;
}
