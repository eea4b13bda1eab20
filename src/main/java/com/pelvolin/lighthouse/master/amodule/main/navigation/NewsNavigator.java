/*
 * Central place for opening news screens from a NewsBean or an id. openNewsByOperation and
 * openNewsForResult choose the screen as CityNewsNavigator does, by operation and then media_type,
 * but send an empty city and the news portal baseUrl. The ForResult variant starts each screen
 * through the ToolbarActivity, so the given callback gets the result.
 */
package com.pelvolin.lighthouse.master.amodule.main.navigation;

import android.app.Activity;
import android.content.Intent;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.competition.activity.CompetitionActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoListActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoPlayActivity;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;

/**
 * 新闻跳转统一管理
 */
public class NewsNavigator {
    /**
     * 普通的新闻跳转
     */
    public static void openNewsDetail(Activity activity, String id) {
        // No bean is passed, only the id under content_id.
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("content_id", id);
        activity.startActivity(intent);
    }


    //根据数据类型，打开5种不同的页面
    public static void openNewsByOperation(Activity activity, NewsBean bean) {
        // The checks run in order, so an operation of "1", "2" or "3" wins over media_type, and
        // null fields fall through to the detail page.
        if ("1".equals(bean.operation)) {
            Intent intent = new Intent(activity, SpecialSubjectActivity.class);
            intent.putExtra("id", bean.link_channel_id);
            activity.startActivity(intent);
        } else if ("2".equals(bean.operation)) {
            Intent intent = new Intent(activity, VideoListActivity.class);
            intent.putExtra("data", bean.link_channel_id);
            activity.startActivity(intent);
        } else if ("3".equals(bean.operation)) {
            // The competition screen starts through ActivityStack, without extras.
            ActivityStack.startActivity(activity, CompetitionActivity.class);
        } else if ("1".equals(bean.media_type)) {
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("data", bean.id);
            intent.putExtra("baseUrl", "http://www.newsportal.example");
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, NewsDetailActivity.class);
            intent.putExtra("city", "");
            intent.putExtra("data", bean);
            intent.putExtra("baseUrl", "http://www.newsportal.example");
            activity.startActivity(intent);
        }
    }

    /**
     * There is no operation "3" case here, so such a bean is routed by media_type like any other.
     * Every branch uses startActivityWithCallback, so the callback is tied to whichever screen
     * opens.
     */
    public static void openNewsForResult(ToolbarActivity activity, NewsBean bean, ActivityResultHelper.ActivityResultCallback callback) {
        if ("1".equals(bean.operation)) {
            Intent intent = new Intent(activity, SpecialSubjectActivity.class);
            intent.putExtra("id", bean.link_channel_id);
            activity.startActivityWithCallback(intent,callback);
        } else if ("2".equals(bean.operation)) {
            Intent intent = new Intent(activity, VideoListActivity.class);
            intent.putExtra("data", bean.link_channel_id);
            activity.startActivityWithCallback(intent,callback);
        } else if ("1".equals(bean.media_type)) {
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("data", bean.id);
            intent.putExtra("baseUrl", "http://www.newsportal.example");
            activity.startActivityWithCallback(intent,callback);
        } else {
            Intent intent = new Intent(activity, NewsDetailActivity.class);
            intent.putExtra("city", "");
            intent.putExtra("data", bean);
            intent.putExtra("baseUrl", "http://www.newsportal.example");
            activity.startActivityWithCallback(intent,callback);
        }
    }
}
