/*
 * Opens the branch guide list and the more menu, both hosted in the container screen, and follows
 * them to a guide's detail and to the branch log and its entries.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.await;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.host;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.next;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;

import com.pelvolin.lighthouse.newebranch.EBranchTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GuideListFragmentTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /** Branch guides: the list, and a guide read in the container. */
    @Test
    public void guideOpensInTheContainer() {
        Activity screen = host(GuideListFragment.class);
        await(screen, "党费收缴使用管理规定");
        tap(screen, "发展党员工作流程");
        Activity detail = next(screen);
        // The detail screen shows the tapped guide's title once it has loaded.
        await(detail, "发展党员工作流程");
    }

    /** More menu: the branch log opens from it, and log rows open by their type. */
    @Test
    public void moreMenuOpensTheBranchLog() {
        Activity menu = host(MoreMenuFragment.class);
        tap(menu, "支部日志");
        Activity log = next(menu);
        await(log, "支部开展冬季送温暖志愿服务");
        tap(log, "支部开展冬季送温暖志愿服务");
        Activity detail = next(log);
        await(detail, "支部开展冬季送温暖志愿服务");
        // The log list is tapped again after the first detail was built; Robolectric keeps the
        // list activity usable, and this row opens a different screen.
        tap(log, "学习党章的体会");
        Activity note = next(log);
        ShadowWebView web = Shadows.shadowOf((WebView) note.findViewById(R.id.webView));
        // The note body is loaded into the WebView as data with a base URL, so the shadow's last
        // such call is polled and its data searched for a sentence of the note.
        Backend.await(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("进一步坚定了理想信念"));
    }
}
