/*
 * Covers both sides of the secretary mailbox: the secretary answers a mail through a reply popup,
 * and a member sends a new mail. Both tests end by polling the Store's mails table until the
 * stored row has the expected field.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.await;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.next;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.tap;

import android.widget.EditText;
import android.widget.PopupWindow;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.EBranchTesting;
import com.pelvolin.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NewEBranchSecretaryMailListActivityTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /** Secretary mailbox: the secretary reads an unanswered mail and answers it. */
    @Test
    public void secretaryAnswersAMail() {
        NewEBranchSecretaryMailListActivity list = Robolectric.buildActivity(NewEBranchSecretaryMailListActivity.class).setup().get();
        await(list, "党费缴纳方式咨询");
        tap(list, "建议增加周末学习活动");
        NewEBranchReplyMessageActivity mail = next(list);
        await(mail, "希望支部在周末安排一次集中学习。");
        // The reply button is awaited as its own text before it is tapped.
        await(mail, "回复");
        tap(mail, "回复");
        // The reply input is a PopupWindow outside the activity's views, so it is taken from the
        // application shadow's latest popup.
        PopupWindow input = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.et_reply)).setText("本周六上午集中学习。");
        input.getContentView().findViewById(R.id.tv_send).performClick();
        // Polling ends when mail 1's stored answerContent equals the typed reply exactly; the
        // tapped mail is taken to be id 1.
        Backend.await(() -> "本周六上午集中学习。".equals(Store.str(
                Store.find(Store.table("ebranch.example", "mails"), "mailId", "1"), "answerContent")));
    }

    /** A member writes to the secretary; the mail reaches the branch's mailbox. */
    @Test
    public void memberWritesToTheSecretary() {
        NewEBranchLeaveMessageActivity ask = Robolectric.buildActivity(NewEBranchLeaveMessageActivity.class).setup().get();
        ((EditText) ask.findViewById(R.id.et_title)).setText("关于学习资料");
        ((EditText) ask.findViewById(R.id.et_content)).setText("希望多发一些学习资料。");
        tap(ask, "提交");
        // The new mail is found by its title in the blogTitle field.
        Backend.await(() -> Store.find(Store.table("ebranch.example", "mails"), "blogTitle", "关于学习资料") != null);
    }
}
