/*
 * Takes the profile screen through three flows in order: editing the name on a separate edit
 * screen, replacing the avatar through a picker and a crop step, and logging out. Each started
 * screen's result is handed back by hand, because the profile screen only changes once it receives
 * that result.
 */
package com.pelvolin.lighthouse.master.amodule.personal.personalinfo;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static com.pelvolin.lighthouse.master.MasterTesting.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.DyjyTesting;
import com.pelvolin.lighthouse.master.MasterTesting;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.ZKeyValueEditView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /** The profile shows; the name is edited on its screen and saved; a picked and cropped avatar is uploaded; logout ends the session. */
    @Test
    public void profileNameIsEditedThenTheUserLogsOut() {
        Backend.start();
        MasterTesting.login();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        View root = info.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("张三") && texts(root).contains("第一党支部"));

        // The name is changed and then set back to its first value. The backend ends where it
        // started, and the second pass checks a plain revert.
        for (String name : new String[]{"张三丰", "张三"}) {
            info.findViewById(R.id.zkeyvalue_name).performClick();
            Intent started = shadowOf(info).peekNextStartedActivity();
            Activity edit = next(info);
            ((ZKeyValueEditView) edit.findViewById(R.id.zkeyvalue)).setValueText(name);
            ((EditCommonActivity) edit).getRightButton().performClick();
            Backend.await(edit::isFinishing);
            // Both the result code and the result intent are forwarded, and the new name must show
            // on the profile right after.
            shadowOf(info).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            assertTrue(texts(root).contains(name));
        }

        info.findViewById(R.id.rl_headicon).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        // The picked image comes back as a file URI, which the screen must turn into a crop
        // request rather than an upload.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/me.jpg"))));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a small bitmap in the data extra. Its upload sets the user's
        // image address, which the wait below watches for.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Backend.await(() -> UserSession.getUser().user_img != null);
        assertTrue(UserSession.getUser().user_img.startsWith("http"));

        info.findViewById(R.id.tv_login_out).performClick();
        DyjyTesting.dialog().findViewById(R.id.dialog_okbutton).performClick();
        assertNull(UserSession.getUser());
        // Logout sets RESULT_OK, which is what the main screen's personal tab acts on in its own
        // test.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }
}
