/*
 * Page of news items that reuses NewsBean from another package. Field names keep the reply's own
 * keys, such as list_data, next_page, totalcount and totalpage.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import java.util.List;

/**
 * 描述：党建新闻
 */

public class NewEBranchFriendsCircleReply extends BaseReplyBean85 {

    /**
     * code : 200
     * list_data : [{"author":"新报","branch_id":"","class_id":"0","content":"","content_big_pic":"","content_cover":"","content_small_pic":"http://img.fjdj.cn/dangqunzixun/gd/jy/news/201804/t20180418_5078210.jpg","content_text":"","created_at":1524019200000,"dms_sync_type":"1","feeds_mid_time":0,"feeds_show_date":"0","is_show_total_time":"0","order_index":"0","share_url":"http://dangjian.news.cn/html/2018-04/18/c_1122700181.htm","source":"","title":"以昂扬斗志在新时代更加奋发有为！"}]
     * message : 操作成功
     * next_page : 0
     * totalcount : 1
     * totalpage : 1
     */

    public String code;
    public String message;
    public int next_page;
    public int totalcount;

    public List<NewsBean> list_data;

    public int totalpage;

}
