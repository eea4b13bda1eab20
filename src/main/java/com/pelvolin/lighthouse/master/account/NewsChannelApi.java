/*
 * Requests one page of a fixed news channel and returns whatever HttpHeaderUtil.get returns.
 */
package com.pelvolin.lighthouse.master.account;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.http.entity.NewsListChannelDataApply;

public class NewsChannelApi {

    public static String getChannelPage(String page, ResultCallback callback) {
        NewsListChannelDataApply apply = new NewsListChannelDataApply();
        // The channel is fixed; only the page varies, and it is passed through as the caller's
        // string.
        apply.channelId = "1000058";
        apply.page = page;
        return HttpHeaderUtil.get("http://www.newsportal.example/app/channelpage.jspx", apply, callback);
    }
}
