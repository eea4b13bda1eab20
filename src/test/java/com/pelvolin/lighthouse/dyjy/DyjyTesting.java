/*
 * Holds the helpers shared by the dyjy screen tests: a logged-in user set straight into
 * UserSession, and lookups over the views of a screen. texts, find and above all walk the view
 * tree depth first in child order and skip every view that is not VISIBLE along with its whole
 * subtree, so they report only what is shown. row climbs to a list row and dialog gives the latest
 * showing dialog, so tests can click rows and dialog buttons found by their text.
 */
package com.pelvolin.lighthouse.dyjy;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.UserInfo;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helper of the dyjy tests: a logged-in party member of the stand-in, and the texts on a screen. */
public final class DyjyTesting {

    private DyjyTesting() {
    }

    /** Logs in the stand-in's user zhangsan (or lisi). */
    public static void login(String username) {
        // Any username other than "zhangsan" gets the second user's fields.
        boolean zhang = "zhangsan".equals(username);
        UserInfo u = new UserInfo();
        u.username = username;
        u.name = zhang ? "张三" : "李四";
        u.user_id = zhang ? "10001" : "10002";
        u.hash = zhang ? "h10001" : "h10002";
        u.token = zhang ? "tk-zhangsan-7f3a" : "tk-lisi-2b81";
        u.org_id = zhang ? "20001" : "20002";
        u.org_code = zhang ? "370400001" : "370400002";
        u.branch = zhang ? "第一党支部" : "社区第二党支部";
        u.domain_type = "1";
        UserSession.setUser(u);
    }

    /** The texts of the shown TextViews under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Preorder walk: a parent's own text comes before its children's, which is the order above
     * relies on.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Texts are trimmed, so callers match them without surrounding spaces.
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Whether both texts show under root, {@code first} above {@code second}. */
    public static boolean above(View root, String first, String second) {
        List<String> texts = texts(root);
        // indexOf gives the first occurrence; if second is missing its index is -1, so the
        // comparison fails and the result is false.
        return texts.indexOf(first) >= 0 && texts.indexOf(first) < texts.indexOf(second);
    }

    /** The shown TextView under root with this text, else null. */
    public static TextView find(View root, String text) {
        // Returns the first match in preorder; a hidden view hides its whole subtree from the
        // search.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the child of a RecyclerView) that holds this view. */
    public static View row(View v) {
        // The view must sit inside a RecyclerView; the returned view is the RecyclerView's direct
        // child, the whole row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The root view of the latest dialog shown, else null. */
    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one has been dismissed.
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }
}
