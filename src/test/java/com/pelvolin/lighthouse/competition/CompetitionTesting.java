/*
 * Shared helpers of the quiz tests. They set the session to a fixed test user and clear that
 * user's rounds and shares from the backend's Store tables. They also read records and right
 * answers straight from those tables. For screens, open taps a hub entry and follow consumes the
 * started intent and builds the activity from it, while confirm, dialogMessage and texts read
 * dialogs and visible text.
 */
package com.pelvolin.lighthouse.competition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.pelvolin.stubserver.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helper of the quiz tests: the stand-in's user zhangsan, screens opened by intent, dialogs and texts. */
public final class CompetitionTesting {

    private CompetitionTesting() {
    }

    /** Logs in the stand-in's user zhangsan (hash h10001). */
    public static void login() {
        // Only the session is set; no login request is made, so the screens act as this user at
        // once.
        UserInfo u = new UserInfo();
        u.username = "zhangsan";
        u.name = "张三";
        u.user_id = "10001";
        u.hash = "h10001";
        u.phone = "13800000001";
        u.org_code = "370400001";
        u.isdomain = "0";
        UserSession.setUser(u);
    }

    /** Removes zhangsan's rounds and shares from the stand-in, which outlive a test. */
    public static void resetQuiz() {
        // Both tables are cleaned the same way, and rows of other users stay.
        for (String name : new String[]{"records", "shares"}) {
            JsonArray table = Store.table(null, "quiz.example/" + name);
            // Held on Store.class so the removal does not interleave with other code locking the
            // same class.
            synchronized (Store.class) {
                // Walks backwards so removing row i leaves the rows still to visit at their
                // indices; with matches at 1 and 3, row 3 goes first and index 1 still points at
                // its row.
                for (int i = table.size() - 1; i >= 0; i--) {
                    if ("zhangsan".equals(Store.str(table.get(i).getAsJsonObject(), "username"))) {
                        table.remove(i);
                    }
                }
            }
        }
    }

    /** zhangsan's record of the quiz on the stand-in (the latest), else null. */
    public static JsonObject record() {
        JsonObject found = null;
        for (JsonElement e : Store.table(null, "quiz.example/records")) {
            // Overwrites on every match, so the last matching row, the most recently appended, is
            // returned.
            found = "zhangsan".equals(Store.str(e.getAsJsonObject(), "username")) ? e.getAsJsonObject() : found;
        }
        return found;
    }

    /** The right option types of a question of the stand-in's bank. */
    public static List<String> rightTypes(String subjectId) {
        List<String> out = new ArrayList<>();
        // Reads the bank row by subject id, so the answers are known even when the screen's copy
        // of the question carries no isRight.
        JsonObject s = Store.find(Store.table(null, "quiz.example/subjects"), "id", subjectId);
        for (JsonElement o : s.getAsJsonArray("optionInfoList")) {
            if ("1".equals(Store.str(o.getAsJsonObject(), "isRight"))) {
                out.add(Store.str(o.getAsJsonObject(), "optionType"));
            }
        }
        return out;
    }

    /** The quiz hub as the app grid opens it, showing its counters. */
    public static com.pelvolin.lighthouse.competition.activity.CompetitionActivity hub() {
        return Robolectric.buildActivity(com.pelvolin.lighthouse.competition.activity.CompetitionActivity.class).setup().get();
    }

    /** Taps an entry of the hub and gives the screen it opens. */
    public static <T extends Activity> T open(Activity hub, int entry, Class<T> type) {
        // The entry must start its screen by intent, and follow waits for that intent.
        hub.findViewById(entry).performClick();
        return follow(hub, type);
    }

    /** The activity that the next intent started by {@code from} opens (awaited). */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Waits only until an intent is queued; peeking does not consume it, but the next line
        // does.
        com.pelvolin.lighthouse.Backend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing intent, or one for another class, fails the test with the intent shown in the
        // message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " (" + intent + ")");
        }
        // The activity is built from the captured intent, so its extras arrive exactly as the app
        // sent them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the OK button of the latest dialog that has one. */
    public static void confirm() {
        // Expects a shown dialog that has the view R.id.dialog_okbutton.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_okbutton).performClick();
    }

    /** The text of the latest dialog's message ("" when it has none). */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty string rather than null when there is no dialog or message view, so await
        // predicates can call contains on the result directly.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_message);
        return message == null ? "" : message.getText().toString();
    }

    /** The texts of the shown TextViews under root, joined by "|". */
    public static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join("|", out);
    }

    private static void collect(View v, List<String> out) {
        // A hidden view hides its whole subtree, so its children are not visited either.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so the joined text follows the order of the layout.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
