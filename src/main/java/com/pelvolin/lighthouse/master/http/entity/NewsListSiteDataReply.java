/*
 * Adds the banner news and the list news to the common reply fields. next_page is a string, so the
 * last-page check is a string comparison, not a numeric one.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import java.util.List;

/**
 * One page of news; header_img holds the banner stories, next_page is "-1" on the last page.
 */
public class NewsListSiteDataReply extends BaseReplyBeanMaster {

    public List<NewsBean> header_img;
    public List<NewsBean> list_data;
    public String         next_page;
}
