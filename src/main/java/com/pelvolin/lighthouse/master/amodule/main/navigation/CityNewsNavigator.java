/*
 * Routes a tapped city news item to the matching screen. operation is checked first, and
 * media_type only when operation is none of "1", "2" or "3". Detail pages get the whole bean plus
 * the city "zaozhuang"; the other screens get an id or a channel id.
 */
package com.pelvolin.lighthouse.master.amodule.main.navigation;

import android.app.Activity;
import android.content.Intent;

import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.lighthouse.competition.activity.CompetitionActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoListActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoPlayActivity;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;

public class CityNewsNavigator {

    /**
     * bean must be non-null. Its fields are compared by calling equals on the constants, so a null
     * operation or media_type just falls through to the detail page.
     */
    public static void openNews(Activity activity, NewsBean bean) {
        if ("1".equals(bean.operation)) {
            Intent intent = new Intent(activity, SpecialSubjectActivity.class);
            intent.putExtra("id", bean.link_channel_id);
            activity.startActivity(intent);
        } else if ("2".equals(bean.operation)) {
            Intent intent = new Intent(activity, VideoListActivity.class);
            intent.putExtra("data", bean.link_channel_id);
            activity.startActivity(intent);
        } else if ("3".equals(bean.operation)) {
            ActivityStack.startActivity(activity, CompetitionActivity.class);
        } else if ("1".equals(bean.media_type)) {
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("data", bean.id);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, NewsDetailActivity.class);
            intent.putExtra("city", "zaozhuang");
            intent.putExtra("data", bean);
            activity.startActivity(intent);
        }
    }
}
