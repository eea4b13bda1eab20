/*
 * Exercises the class pages: the class page and its tabs, the score ranking it opens, the
 * announcement list and detail, and downloading a study-material attachment. Each screen is built
 * straight from an Intent carrying one id extra, with zhangsan logged in. Checks wait on shown
 * texts until the data loaded through Backend appears, then read the rest of the page.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.above;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static com.pelvolin.lighthouse.master.MasterTesting.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.pelvolin.frame.app.StorageHelper;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.DyjyTesting;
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
public class DYJYClassActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        DyjyTesting.login("zhangsan");
    }

    /**
     * Builds the activity with a single String extra and runs it through setup, so it is resumed
     * and its views exist.
     */
    private static <T extends Activity> T start(Class<T> cls, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra(key, value);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void classPageShowsItsInfoTopMembersAndTabs() {
        DYJYClassActivity activity = start(DYJYClassActivity.class, "classId", "301");
        View root = activity.getWindow().getDecorView();
        // Waits for both the class description and a member name before reading the remaining
        // fields of the page.
        Backend.await(() -> texts(root).contains("本班为年度轮训班，学习党的理论知识。") && texts(root).contains("张三"));
        assertTrue(texts(root).contains("2026年度党员轮训班"));
        assertTrue(texts(root).contains("2026年03月01日"));
        assertTrue(texts(root).contains("2人"));
        ZViewPager pager = activity.findViewById(R.id.viewpager);
        // Pages 1 to 3 are the page's tabs; each is awaited by a text it alone shows.
        pager.setCurrentItem(1);
        Backend.await(() -> texts(root).contains("党章学习导读"));
        pager.setCurrentItem(2);
        Backend.await(() -> texts(root).contains("第一讲学习资料：党的建设"));
        pager.setCurrentItem(3);
        Backend.await(() -> texts(root).contains("成绩 92"));
    }

    @Test
    public void scoreRankOpensFromTheClassPage() {
        DYJYClassActivity activity = start(DYJYClassActivity.class, "classId", "301");
        Backend.await(() -> texts(activity.getWindow().getDecorView()).contains("2026年度党员轮训班"));
        activity.findViewById(R.id.iv_score_rank).performClick();
        View rank = next(activity).getWindow().getDecorView();
        // The end-of-list text is awaited too, so both members are loaded before their order is
        // compared.
        Backend.await(() -> texts(rank).contains("李四") && texts(rank).contains("已经到底了"));
        // zhangsan ranks above lisi, so 张三 must come first in the list.
        assertTrue(above(rank, "张三", "李四"));
    }

    @Test
    public void anAnnouncementOpensFromTheList() {
        DYJYClassAnnouncementListActivity list = start(DYJYClassAnnouncementListActivity.class, "classId", "301");
        View root = list.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("轮训班开班通知"));
        // The row, not the title TextView, is clicked, since find returns the text view inside it.
        row(find(root, "关于按时完成必修课程的通知")).performClick();
        View detail = next(list).getWindow().getDecorView();
        Backend.await(() -> texts(detail).contains("请各位学员在月底前完成必修课程。"));
    }

    @Test
    public void aMaterialsAttachmentIsDownloaded() throws Exception {
        DYJYClassDownloadDetailActivity activity = start(DYJYClassDownloadDetailActivity.class, "studyMaterialId", "501");
        View root = activity.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("第一讲讲义.txt"));
        assertTrue(texts(root).contains("第一讲学习资料：党的建设"));
        find(root, "第一讲讲义.txt").performClick();
        // The attachment is expected under StorageHelper's files path with its shown name.
        File file = new File(StorageHelper.getInstance().getFilesPath(), "第一讲讲义.txt");
        // Existence and non-zero length are awaited separately, since the file can exist before
        // its content is written.
        Backend.await(file::exists);
        Backend.await(() -> file.length() > 0);
        // The content is decoded as UTF-8 to compare with the Chinese text.
        assertEquals("第一讲讲义：党的建设的总要求。", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
