/*
 * Opens the message list for a logged-in user and checks that an unread message shows its red dot.
 * The message then opens into the detail screen chosen for its type. A result is handed back
 * afterwards, so the list refreshes and the dot is gone.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static com.pelvolin.lighthouse.master.MasterTesting.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.MasterTesting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageMainActivityTest {

    /** The user's messages with unread dots; a message opened by its own type shows and is read after. */
    @Test
    public void messageOpensByItsTypeAndIsThenRead() {
        Backend.start();
        MasterTesting.login();
        MessageMainActivity main = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        Backend.await(() -> find(root, "支部活动通知") != null);
        // The list holds only some messages: this title must be absent once the first row has
        // loaded.
        assertFalse(texts(root).contains("支部会议"));
        View row = row(find(root, "支部活动通知"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_red_circle).getVisibility());

        row.performClick();
        // Peeking leaves the intent queued for next to launch the detail screen. This copy is kept
        // to hand the result back afterwards.
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity detail = next(main);
        Backend.await(() -> texts(detail.getWindow().getDecorView()).contains("请查看支部本月组织生活安排。"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_see_detail).getVisibility());

        // Handing RESULT_OK back by hand triggers the list's refresh. The dot check waits because
        // that refresh is asynchronous.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        Backend.await(() -> row(find(root, "支部活动通知")).findViewById(R.id.view_red_circle).getVisibility() != View.VISIBLE);
    }
}
