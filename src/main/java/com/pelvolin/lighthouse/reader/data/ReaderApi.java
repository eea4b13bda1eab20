/*
 * Gathers the reader's network calls as static helpers. Each builds request parameters, hands them
 * with the caller's callback to the shared HTTP utilities, and returns the string those utilities
 * return. The first four build their parameters with BookanSignedParams from a numeric code plus
 * their own fields. The collection calls go through HttpHeaderUtil, and the rest go straight
 * through HttpRequestUtils. searchBooks is the only one sent as POST.
 */
package com.pelvolin.lighthouse.reader.data;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.StringCallback;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.http.bookan.BookanSignedParams;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderOperateCollectStateApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderRecommendListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderResourceListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderSearchApply;

public class ReaderApi {
    /* ------------------------------------------ Bookan -------------------------------------------*/
    public static String getBookanResourceList(int resourceType, int categoryId, StringCallback callback) {
        // The numeric code given to create is added first, then the caller's fields; buildParams
        // produces the final parameter map, and the raw reply goes to a StringCallback.
        return HttpRequestUtils.get("http://user.magook.com/index.php", BookanSignedParams.create(20003)
                .addParam("resourceType", resourceType)
                .addParam("categoryId", categoryId)
                .buildParams(), callback);
    }

    public static String getBookanResourceDetail(int resourceType, String resourceId, ResultCallback callback) {
        return HttpRequestUtils.get("http://user.magook.com/index.php", BookanSignedParams.create(20004)
                .addParam("resourceType", resourceType)
                .addParam("resourceId", resourceId)
                .buildParams(), callback);
    }

    public static String getBookanReadingCalendar(int resourceType, String resourceId, int year, ResultCallback callback) {
        // The month is always sent as 0, so only the year varies between calls.
        return HttpRequestUtils.get("http://user.magook.com/index.php", BookanSignedParams.create(20005)
                .addParam("resourceType", resourceType)
                .addParam("resourceId", resourceId)
                .addParam("year", year)
                .addParam("month", 0)
                .buildParams(), callback);
    }

    public static String getBookanReaderPages(ReaderResourceInfo resourceInfo, StringCallback callback) {
        // Requests pages from 1 up to the resource's count in a single call.
        return HttpRequestUtils.get("http://user.magook.com/index.php", BookanSignedParams
                .create(40002)
                .addParam("resourceType", resourceInfo.resourceType)
                .addParam("resourceId", resourceInfo.resourceId)
                .addParam("issueId", resourceInfo.issueId)
                .addParam("start", 1)
                .addParam("end", resourceInfo.count)
                .buildParams(), callback);
    }

    /**
     * 已收藏的图书列表
     */
    public static String getCollectList(String page, ResultCallback callback) {
        ReaderCollectListApply args = new ReaderCollectListApply();
        args.page = page;
        // The page number travels as a string field of the request object.
        return HttpHeaderUtil.get("https://service.example/app/listcolbook.jspx", args, callback);
    }

    /**
     * 收藏图书
     */
    public static String addCollectBook(String bookId, ResultCallback callback) {
        // Builds the query string by hand with operate fixed at 0, while setCollectState takes
        // operate from its caller.
        return HttpHeaderUtil.get("https://service.example/app/addcolbook.jspx?id=" + bookId + "&operate=0", callback);
    }

    /**
     * 收藏图书状态
     */
    public static String getCollectState(long bookId, ResultCallback callback) {
        ReaderCollectStateApply args = new ReaderCollectStateApply();
        args.id = bookId;
        return HttpHeaderUtil.get("https://service.example/app/colbook_exist.jspx", args, callback);
    }

    /**
     * 设置藏书状态
     */
    public static String setCollectState(long bookId, int operate, ResultCallback callback) {
        ReaderOperateCollectStateApply args = new ReaderOperateCollectStateApply();
        args.id = bookId;
        // operate is passed through unchanged; RankingAdapter sends 1 to the same endpoint.
        args.operate = operate;
        return HttpHeaderUtil.get("https://service.example/app/addcolbook.jspx", args, callback);
    }

    public static String searchBooks(int resourceType, String kwd, String page, ResultCallback callback) {
        ReaderSearchApply args = new ReaderSearchApply();
        args.keyword = kwd;
        // A resourceType of 0 leaves the request field at its default value instead of setting it.
        if (resourceType != 0) {
            args.resourceType = resourceType;
        }
        args.page = page;
        return HttpRequestUtils.post("https://service.example/app/searchbooks.jspx", args, callback);
    }

    public static String getTypeList(ResultCallback callback) {
        // Takes no parameters besides the callback.
        return HttpRequestUtils.get("https://service.example/app/typelist.jspx", callback);
    }

    public static String getRecommendList(String page, ResultCallback callback) {
        ReaderRecommendListApply args = new ReaderRecommendListApply();
        // The resource type is fixed at 1 for every recommendation request.
        args.resourceType = 1;
        args.page = page;
        return HttpRequestUtils.get("https://service.example/app/topbooks.jspx", args, callback);
    }

    public static String getResourceList(int resourceType, int typeId, int pageNum, ResultCallback callback) {
        ReaderResourceListApply args = new ReaderResourceListApply();
        args.resourceType = resourceType;
        // The caller's typeId is sent as the categoryId field, and pageNum as page.
        args.categoryId = typeId;
        args.page = pageNum;
        return HttpRequestUtils.get("https://service.example/app/booklist.jspx", args, callback);
    }
}
