/*
 * Checks deleting a collected article. The collection screen is switched to edit mode, the
 * article's row is checked, the delete button is pressed, and the row must vanish. The test then
 * sends a request to the collection endpoint and waits for its success before ending.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static org.junit.Assert.assertFalse;

import android.view.View;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.master.MasterTesting;
import com.pelvolin.frame.util.SpUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    /** A collected article is checked in edit mode and deleted from the news collection. */
    @Test
    public void checkedNewsIsDeleted() {
        Backend.start();
        MasterTesting.login();
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        View root = collect.getWindow().getDecorView();
        Backend.await(() -> find(root, "乡村振兴一线的年轻党员") != null);

        // The right title button switches the list into edit mode, which makes the check box on
        // each row usable.
        collect.getRightButton().performClick();
        row(find(root, "乡村振兴一线的年轻党员")).findViewById(R.id.iv_collect_check).performClick();
        collect.findViewById(R.id.tv_delete).performClick();
        // The wait also needs the stored checked flag to be cleared. Reading it with a default of
        // true means a missing key keeps the wait going.
        Backend.await(() -> find(root, "乡村振兴一线的年轻党员") == null && !SpUtil.getBoolean("COLLECT_IS_CHECKED", true));

        // the stand-in's collection back, for the other tests
        boolean[] done = {false};
        // The one-element array lets the anonymous callback report success to the wait below,
        // since a captured local must be effectively final.
        HttpHeaderUtil.get("https://www.news-portal.example/app/addcolbook.jspx?id=2004&operate=1", new ResultCallback<BaseReplyBeanMaster>(BaseReplyBeanMaster.class) {
            @Override
            public void onSuccess(Response response, BaseReplyBeanMaster reply) {
                done[0] = true;
            }
        });
        Backend.await(() -> done[0]);
        assertFalse(collect.isFinishing());
    }
}
