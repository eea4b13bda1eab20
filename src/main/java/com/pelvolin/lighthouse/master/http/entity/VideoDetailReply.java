/*
 * Reply for one video: identity, media and share strings, play count and duration kept as strings,
 * and list_recommend, an ArrayList of NewsBean items, on top of the shared master reply base.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import java.util.ArrayList;

public class VideoDetailReply extends BaseReplyBeanMaster {

    public String is_collect;
    public String img_url;
    public String play_count;
    public String duration;
    public String title;
    public String orgin;
    public ArrayList<NewsBean> list_recommend;
    public String id;
    public String originUrl;
    public String share_url;
    public String media_path;
    public String date_time;
}
