/*
 * Posts a study note with a picture and follows it into the branch log. The picture pick is an
 * activity result fed back by hand, and the post needs a confirm in a dialog. The stored note is
 * then found in the Store's notes table by its title.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.DyjyTesting;
import com.pelvolin.lighthouse.newebranch.EBranchTesting;
import com.pelvolin.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NewEBranchPushStudyActivityTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /** Study notes: a note with a picked picture is posted (the picture uploaded first) and reaches the branch log. */
    @Test
    public void postsANoteWithAPicture() throws Exception {
        NewEBranchPushStudyActivity push = Robolectric.buildActivity(NewEBranchPushStudyActivity.class).setup().get();
        // The add-photo item starts a picker for a result; its intent is taken so the result can
        // be delivered against it.
        push.findViewById(R.id.item_add_photo).performClick();
        ShadowActivity shadow = Shadows.shadowOf(push);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        File picture = File.createTempFile("note", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Delivers RESULT_OK with the temp file's URI; the few bytes give the upload a non-empty
        // file.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) push.findViewById(R.id.et_title)).setText("冬训学习笔记");
        ((EditText) push.findViewById(R.id.et_content)).setText("学习了基层组织工作条例。");
        tap(push, "发布");
        // The confirm dialog has its own window, so its button is looked up in that window's decor
        // view and clicked directly instead of through tap().
        DyjyTesting.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认提交").performClick();
        Backend.await(() -> note() != null);
        assertEquals(1, note().getAsJsonArray("addrs").size());
        // Exactly one address is stored, and it is an uploaded path, so the picture was uploaded
        // before the note was posted.
        assertTrue(note().getAsJsonArray("addrs").get(0).getAsString().contains("/uploads/"));
        // A log list built after the post must show the note's title, so the note is listed in the
        // branch log.
        EBranchTesting.await(Robolectric.buildActivity(NewEBranchOrgLogListActivity.class).setup().get(), "冬训学习笔记");
    }

    /**
     * Returns the stored note with the posted title, or null until it has been saved.
     */
    private static JsonObject note() {
        return Store.find(Store.table("ebranch.example", "notes"), "experienceTitle", "冬训学习笔记");
    }
}
