/*
 * Robolectric tests of the ZaoZhuang course area, each run as the same logged-in test user against
 * the local backend. One test goes from the area's loaded columns through the search screen to a
 * result list. One opens a course's play screen, likes a comment, forces a rebind and posts a new
 * comment. One filters the user's own comments by column through a popup. Every check polls with
 * Backend.await, because the data arrive asynchronously after the views exist.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static com.pelvolin.lighthouse.master.MasterTesting.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.DyjyTesting;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ZaoZhuang course area: columns, search, a course's comments and likes, my comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class DYJYZaoZhuangMainActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        DyjyTesting.login("zhangsan");
    }

    @Test
    public void searchFromTheAreaFindsTheColumnsCoursesByName() {
        DYJYZaoZhuangMainActivity area = Robolectric.buildActivity(DYJYZaoZhuangMainActivity.class).setup().get();
        // The columns must have loaded before the right button is used, so that the later absence
        // check compares against a populated area.
        Backend.await(() -> texts(area.getWindow().getDecorView()).contains("支部建设的枣庄经验"));
        area.getRightButton().performClick();
        // next returns the activity that its argument started, so the search screen and then the
        // result screen are reached only through the intents the app itself fires.
        Activity search = next(area);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("红色");
        search.findViewById(R.id.bt_search).performClick();
        View result = next(search).getWindow().getDecorView();
        Backend.await(() -> texts(result).contains("红色故事微课堂"));
        // A column that was visible in the area but does not match the keyword must be gone, which
        // shows the result list is filtered and is not the whole area again.
        assertFalse(texts(result).contains("支部建设的枣庄经验"));
    }

    @Test
    public void aCommentIsLikedOnceAndANewCommentIsListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DYJYZaoZhuangCourseVideoPlayActivity.class);
        // The play screen is started directly with the extras it reads: the course id and the id
        // and title of its column.
        intent.putExtra("id", "z1");
        intent.putExtra("subjectId", "ct-001");
        intent.putExtra("subjectTitle", "党建时空");
        DYJYZaoZhuangCourseVideoPlayActivity activity = Robolectric.buildActivity(DYJYZaoZhuangCourseVideoPlayActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waiting for both a comment and the lecturer line means the comment list and the course
        // detail have both loaded before any row is touched.
        Backend.await(() -> texts(root).contains("讲得很实在，值得学习。") && texts(root).contains("主讲：孔教授  市委党校"));

        // The row is looked up again from the comment text each time, because the view holding
        // that comment can change after a rebind.
        row(find(root, "讲得很实在，值得学习。")).findViewById(R.id.ll_comment_num).performClick();
        Backend.await(() -> "3".equals(((TextView) row(find(root, "讲得很实在，值得学习。")).findViewById(R.id.tv_do)).getText().toString()));
        // Rebinding the row (as scrolling does) keeps the like, and the button stays off.
        ((ZRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView().getAdapter().notifyDataSetChanged();
        // Idling the main looper runs the layout pass that notifyDataSetChanged schedules, so the
        // rows really are rebound before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View liked = row(find(root, "讲得很实在，值得学习。"));
        assertEquals("3", ((TextView) liked.findViewById(R.id.tv_do)).getText().toString());
        // A disabled like area is what stops a second tap on the same row from sending another
        // like.
        assertFalse(liked.findViewById(R.id.ll_comment_num).isEnabled());

        ((EditText) activity.findViewById(R.id.et_comment)).setText("很有收获，回去就用。");
        // The wait passes only after the post has gone through and the list has refreshed to show
        // the new text.
        activity.findViewById(R.id.bt_send).performClick();
        Backend.await(() -> texts(root).contains("很有收获，回去就用。"));
    }

    @Test
    public void myCommentsListTheUsersCommentsByStatusAndColumn() {
        DYJYMyCommentActivity activity = Robolectric.buildActivity(DYJYMyCommentActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waiting for the footer means every page has loaded, so a comment missing later was
        // filtered out and is not just still pending.
        Backend.await(() -> texts(root).contains("想了解更多病虫害防治。") && texts(root).contains("已经到底了"));
        assertTrue(texts(root).contains("支部工作有了新思路。"));
        // The under-review status text must appear, which shows that comments are listed whatever
        // their review status.
        assertTrue(texts(root).contains("审核中"));
        assertFalse(texts(root).contains("讲得很实在，值得学习。"));
        activity.getRightButton().performClick();
        // The right button opens a popup of columns. Picking one from the application's latest
        // popup reloads the list for that column only.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "乡村振兴课堂").performClick();
        // The wait is for the other column's comment to disappear. After that, the chosen column's
        // comment must still be there.
        Backend.await(() -> !texts(root).contains("支部工作有了新思路。"));
        assertTrue(texts(root).contains("想了解更多病虫害防治。"));
    }
}
