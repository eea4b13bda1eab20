/*
 * Drives the article library screen through three list states: the first load, a keyword search,
 * and a channel filter chosen in a dialog. Each step reloads the list through a new request. So
 * each check waits on a text appearing or disappearing rather than reading the list at once.
 */
package com.pelvolin.lighthouse.master.amodule.zcfgk.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.dialog;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZCFGKActivityTest {

    /** The library lists articles, finds by keyword, and the filter keeps one channel. */
    @Test
    public void keywordAndChannelFilterTheList() {
        Backend.start();
        ZCFGKActivity zcfgk = Robolectric.buildActivity(ZCFGKActivity.class).setup().get();
        View root = zcfgk.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("全市基层党组织开展主题党日活动"));
        assertFalse(texts(root).contains("过硬支部创建经验分享"));

        ((EditText) zcfgk.findViewById(R.id.et_search)).setText("主题党日");
        zcfgk.findViewById(R.id.tv_search).performClick();
        // The wait is on a non-matching article dropping out, since the matching one was already
        // listed before the search.
        Backend.await(() -> !texts(root).contains("党费收缴工作提醒"));
        assertTrue(texts(root).contains("全市基层党组织开展主题党日活动"));

        ((EditText) zcfgk.findViewById(R.id.et_search)).setText("");
        // Searching with an empty keyword brings back the full list, so the channel filter below
        // starts from every article.
        zcfgk.findViewById(R.id.tv_search).performClick();
        Backend.await(() -> texts(root).contains("党费收缴工作提醒"));
        zcfgk.getRightButton().performClick();
        find(dialog(), "基层党组织建设").performClick();
        // Two channels are tapped in the dialog. The label checked at the end shows that the
        // second tap is the filter kept.
        find(dialog(), "党建动态").performClick();
        dialog().findViewById(R.id.tv_commit).performClick();
        Backend.await(() -> texts(root).contains("机关党建工作推进会举行") && !texts(root).contains("党费收缴工作提醒"));
        assertEquals("党建动态", ((TextView) zcfgk.findViewById(R.id.tv_tag_2)).getText().toString());
    }
}
