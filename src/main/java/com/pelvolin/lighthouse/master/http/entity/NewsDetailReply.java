/*
 * Reply object for one news item that implements BaseReply directly with fixed status answers, and
 * copies all of its fields onto a caller's NewsBean through putNewsBeanValue.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.lighthouse.master.entity.NewsBean;

public class NewsDetailReply implements BaseReply {
    public String id;

    public String img_url;
    public String title;

    public String media_type;
    public String link_url;
    public String share_url;

    public String date_time;
    public String label;
    public String channel;

    public String channel_id;
    public String appPict;
    public String appPict1;
    public String appPlay;

    public boolean isChecked;

    /**
     * Overwrites every field of the given bean, isChecked included, with this reply's values,
     * nulls too; bean must be non-null or the first assignment throws NullPointerException.
     */
    public void putNewsBeanValue(NewsBean bean) {
        bean.id = id;
        bean.img_url = img_url;
        bean.media_type = media_type;
        bean.title = title;
        bean.link_url = link_url;
        bean.share_url = share_url;
        bean.date_time = date_time;
        bean.label = label;
        bean.channel = channel;
        bean.channel_id = channel_id;

        bean.appPlay = appPlay;
        bean.appPict = appPict;
        bean.appPict1 = appPict1;

        bean.isChecked = isChecked;
    }

    /**
     * The three status methods ignore the content: success is always true, the code is always 0
     * and the message is always null.
     */
    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public int getReplyCode() {
        return 0;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }
}
