/*
 * Fetches site and column lists and news pages from a fixed portal with HttpHeaderUtil.get. Each
 * method returns the string that call gives back, and the reply type is left to the callback.
 */
package com.pelvolin.lighthouse.master.account;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 政策法规库的站点、栏目和新闻（NewsChannelApi 的同类）
 */
public class NewsApi {

    /** 所有站点及其栏目 → ChannelListReply */
    public static String fetchChannels(ResultCallback callback) {
        return HttpHeaderUtil.get("http://www.portal.example/app/channelList.jspx", callback);
    }

    /**
     * 一页新闻 → ZCFGKNewsReply
     *
     * @param id      站点或栏目 id，null 不过滤
     * @param keyword 标题关键字，null 不过滤
     */
    public static String fetchNews(String id, String keyword, String page, ResultCallback callback) {
        // A new map is built on every call, and all three keys are always put, even when a value
        // is null.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("keyword", keyword);
        params.put("page", page);
        return HttpHeaderUtil.get("http://www.portal.example/app/lawlist.jspx", params, callback);
    }
}
