/*
 * Checks a training class screen and the screens it opens. These are the class header and member
 * ranking, pager tabs for intro, courses, materials and records, a material's detail with a file
 * download, the score ranking, and the announcement list with its detail. setUp starts Backend and
 * logs the test user in to the module. classIntent supplies class 301 with openFlag 0 for both
 * tests. The view helpers, including above, come from DyjyTesting.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.above;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelvolin.frame.app.StorageHelper;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.TadyjyTesting;
import com.zcolin.gui.ZViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TADYJYClassActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        TadyjyTesting.login();
    }

    /**
     * Both extras are strings; classId 301 is later checked to reach the rank screen unchanged.
     */
    private static Intent classIntent() {
        Intent intent = new Intent();
        intent.putExtra("openFlag", "0");
        intent.putExtra("classId", "301");
        return intent;
    }

    @Test
    public void classPageShowsInfoRankIntroCoursesMaterialsAndRecords() throws Exception {
        TADYJYClassActivity activity = Robolectric.buildActivity(TADYJYClassActivity.class, classIntent()).setup().get();
        View root = activity.getWindow().getDecorView();
        // The class name and a second member's name are both awaited before the member count is
        // checked as two.
        Backend.await(() -> texts(root).contains("2026年度发展对象培训班") && texts(root).contains("李四"));
        assertTrue(texts(root).contains("2人"));
        Backend.await(() -> texts(root).contains("本班面向发展对象，学习入党基本知识。"));
        ZViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        Backend.await(() -> texts(root).contains("发展党员工作流程"));
        pager.setCurrentItem(2);
        Backend.await(() -> texts(root).contains("第二讲学习资料：党章"));
        // The material row opens its detail with the material id 502 as a string extra.
        row(find(root, "第二讲学习资料：党章")).performClick();
        Intent material = shadowOf(activity).getNextStartedActivity();
        assertEquals("502", material.getStringExtra("studyMaterialId"));
        View detail = Robolectric.buildActivity(TADYJYClassDownloadDetailActivity.class, material).setup().get().getWindow().getDecorView();
        Backend.await(() -> texts(detail).contains("第二讲党章讲义.txt"));
        assertTrue(texts(detail).contains("第二讲学习资料：党章") && texts(detail).contains("发展对象第二讲配套资料。"));
        find(detail, "第二讲党章讲义.txt").performClick();
        // The download lands in the app files path under the file's own name; a length above zero
        // is polled because the write completes after the click, and then the whole UTF-8 content
        // is compared.
        File file = new File(StorageHelper.getInstance().getFilesPath(), "第二讲党章讲义.txt");
        Backend.await(() -> file.length() > 0);
        assertEquals("第二讲讲义：党章的总纲。", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        pager.setCurrentItem(3);
        Backend.await(() -> texts(root).contains("成绩 90"));
        // The rank icon on the records tab opens the score ranking for the same class.
        activity.findViewById(R.id.iv_score_rank).performClick();
        Intent rank = shadowOf(activity).getNextStartedActivity();
        assertEquals("301", rank.getStringExtra("classId"));
        TADYJYClassScoreRankActivity scores = Robolectric.buildActivity(TADYJYClassScoreRankActivity.class, rank).setup().get();
        // above is polled until the test user is laid out above the other member.
        Backend.await(() -> above(scores.getWindow().getDecorView(), "张三", "李四"));
    }

    @Test
    public void announcementRowShowsTheNameAndOpensTheDetailById() {
        TADYJYClassAnnouncementListActivity list = Robolectric.buildActivity(TADYJYClassAnnouncementListActivity.class, classIntent()).setup().get();
        View root = list.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("第一次考试安排"));
        // The row's click carries announcement id 702 under classannounceId, and the detail screen
        // is built from that intent alone.
        row(find(root, "第一次考试安排")).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("702", intent.getStringExtra("classannounceId"));
        TADYJYClassAnnouncementDetailActivity detail = Robolectric.buildActivity(TADYJYClassAnnouncementDetailActivity.class, intent).setup().get();
        View page = detail.getWindow().getDecorView();
        Backend.await(() -> texts(page).contains("第一次考试安排在3月15日。"));
    }
}
