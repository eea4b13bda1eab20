/*
 * Submits the feedback form twice. With empty content, the screen must show a refusal toast and
 * stay open. With text, it must send the feedback, close, and show a success toast.
 */
package com.pelvolin.lighthouse.master.amodule.personal.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.MasterTesting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /** Empty feedback is refused; written feedback is sent and the screen closes. */
    @Test
    public void emptyIsRefusedThenFeedbackIsSent() {
        Backend.start();
        MasterTesting.login();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        screen.findViewById(R.id.tv_commit).performClick();
        // The toast is posted to the main looper, so idling it makes the empty-content toast
        // visible before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_content)).setText("希望增加更多党课视频");
        screen.findViewById(R.id.tv_commit).performClick();
        // The screen closes only after the send returns, so waiting on isFinishing also orders the
        // success toast check after the reply.
        Backend.await(screen::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }
}
