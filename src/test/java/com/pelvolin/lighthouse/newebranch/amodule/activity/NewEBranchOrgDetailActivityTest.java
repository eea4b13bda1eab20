/*
 * Opens the org-life meeting detail by id and checks its two actions: enrolling before a meeting
 * starts, and voting while one is under way. Results are read back from the Store's meetings and
 * votes tables through meeting() and vote(), so each test checks what was sent, not only what the
 * screen shows.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.await;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.EBranchTesting;
import com.pelvolin.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewEBranchOrgDetailActivityTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /**
     * Both extras are set: id picks the meeting, and type is the detail kind string the screen is
     * opened with.
     */
    private static NewEBranchOrgDetailActivity open(String meetingId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewEBranchOrgDetailActivity.class)
                .putExtra("id", meetingId).putExtra("type", "组织生活详情");
        return Robolectric.buildActivity(NewEBranchOrgDetailActivity.class, intent).setup().get();
    }

    /** A meeting not started yet is enrolled in after confirming, and then shows as enrolled. */
    @Test
    public void enrolsBeforeTheStart() {
        NewEBranchOrgDetailActivity detail = open("m2");
        await(detail, "年终组织生活会");
        tap(detail, "报名");
        // Enrolling goes through a confirm dialog; its OK button is found by id in the dialog's
        // own window.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_okbutton).performClick();
        await(detail, "已报名");
        // The first entry of the stored enrolls array must be the logged-in user, so this expects
        // m2 to start with no one enrolled.
        assertEquals("zhangsan", meeting("m2").getAsJsonArray("enrolls").get(0).getAsString());
    }

    /** A vote is sent only once an option is chosen, and with that option's code. */
    @Test
    public void votesWhileInProgress() {
        NewEBranchOrgDetailActivity detail = open("m1");
        await(detail, "同意李明同志列为发展对象(记名)");
        tap(detail, "提交");
        // With no option chosen, submit must send nothing; idling the main looper runs whatever
        // the tap posted before the check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vote("v1").has("zhangsan"));
        tap(detail, "反对");
        tap(detail, "提交");
        Backend.await(() -> vote("v1").has("zhangsan"));
        // The vote is stored under the user's name as the option's code, and 反对 is sent as "1".
        assertEquals("1", vote("v1").get("zhangsan").getAsString());
    }

    /**
     * Returns the stored meeting row with that id, or null if none matches.
     */
    private static JsonObject meeting(String id) {
        return Store.find(Store.table("ebranch.example", "meetings"), "meetingId", id);
    }

    /**
     * Returns the results object of the stored vote, which maps user names to option codes.
     */
    private static JsonObject vote(String id) {
        return Store.find(Store.table("ebranch.example", "votes"), "voteId", id).getAsJsonObject("results");
    }
}
