/*
 * Topic header data and the topic's tabs over the common reply fields; each list_data entry gives
 * one tab's id and title.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectTypeBean;

import java.util.List;

/**
 * A topic: its title, picture and channels.
 */
public class SpecialSubjectTypeListReply extends BaseReplyBeanMaster {

    public String                       title;
    public String                       img_url;
    public List<SpecialSubjectTypeBean> list_data;
}
