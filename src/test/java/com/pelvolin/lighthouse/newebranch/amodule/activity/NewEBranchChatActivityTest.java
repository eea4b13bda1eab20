/*
 * Exercises the branch forum end to end: listing messages, sending text, sending a picture picked
 * through an activity result, and opening history. It also covers the upgrade assistant's brief
 * list. Sent items are checked on screen, or in the Store's chats table found by a field value.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.await;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.next;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.amodule.activity.ChatHisActivity;
import com.pelvolin.lighthouse.newebranch.EBranchTesting;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.pelvolin.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewEBranchChatActivityTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /** The branch forum: its messages, a text sent shows in it, a picture is uploaded and sent, the history. */
    @Test
    public void forumShowsAndSendsMessages() throws Exception {
        // An empty, non-null users list is passed as chatObj; this test opens the forum that way.
        ContactListReply contacts = new ContactListReply();
        contacts.users = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewEBranchChatActivity.class).putExtra("chatObj", contacts);
        NewEBranchChatActivity chat = Robolectric.buildActivity(NewEBranchChatActivity.class, intent).setup().get();
        await(chat, "大家好，本周五下午集中学习。");
        ((EditText) chat.findViewById(R.id.et_input)).setText("收到，准时参加。");
        // The input text is set directly before 发送 is tapped, so no key events are involved.
        tap(chat, "发送");
        await(chat, "收到，准时参加。");
        // The add button starts a picker for a result, which Robolectric records instead of
        // launching.
        chat.findViewById(R.id.iv_add).performClick();
        ShadowActivity shadow = Shadows.shadowOf(chat);
        File picture = File.createTempFile("chat", ".png");
        // The few bytes give the picked URI a non-empty file to read.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The result is delivered against the very intent that was started, which is what lets it
        // reach the chat screen's result handling.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Backend.await(() -> Store.find(Store.table("ebranch.example", "chats"), "msgSendtype", "1") != null);
        // The picture message is the stored row with msgSendtype "1"; an /uploads/ path in it
        // shows the file was uploaded before the message was sent.
        assertTrue(Store.find(Store.table("ebranch.example", "chats"), "msgSendtype", "1").toString().contains("/uploads/"));
        // The title bar's right button is invoked directly, and it starts the history screen.
        chat.onRightButtonClick();
        ChatHisActivity history = next(chat);
        await(history, "大家好，本周五下午集中学习。");
    }

    /** The upgrade assistant's briefs; a brief opens its full text. */
    @Test
    public void upgradeAssistantOpensABrief() {
        NewEbranchUpgradeAssistantActivity briefs = Robolectric.buildActivity(NewEbranchUpgradeAssistantActivity.class).setup().get();
        await(briefs, "星级支部评定办法");
        tap(briefs, "支部标准化建设要点");
        // The brief screen starts asynchronously, so peek, which does not consume, is polled
        // before next() takes the intent.
        Backend.await(() -> Shadows.shadowOf(briefs).peekNextStartedActivity() != null);
        FileActivity text = next(briefs);
        // The brief's text travels in the url extra, so a phrase from it is searched there.
        assertTrue(text.getIntent().getStringExtra("url").contains("组织设置、队伍建设"));
    }
}
