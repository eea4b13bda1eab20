/*
 * Provides shared fixtures for the reader tests. It can log in a session for the test user, empty
 * the reader tables, and set or read that user's book collection in the JSON table that Store
 * returns. It also builds magazine ReaderResourceInfo objects and walks view trees to gather or
 * find shown TextViews and to climb to a RecyclerView row. Tests usually call login and
 * clearDatabase in setUp, then drive a screen and read it back through texts, find and row.
 */
package com.pelvolin.lighthouse.reader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogue;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.pelvolin.lighthouse.reader.entity.ReaderPage;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistory;

import com.pelvolin.stubserver.Store;

import java.util.ArrayList;
import java.util.List;

/** Test helper of the reader tests: the stand-in's user zhangsan, its books, and the texts on a screen. */
public final class ReaderTesting {

    /**
     * Private so the class is used only through its static helpers and never instantiated.
     */
    private ReaderTesting() {
    }

    /** Logs in the stand-in's user zhangsan (who has collected the book 102). */
    public static void login() {
        // UserSession.setUser receives this object as the current user; the username must stay the
        // one setCollected and isCollected match rows against, or those helpers would read and
        // write a different user's collection.
        UserInfo u = new UserInfo();
        u.username = "zhangsan";
        u.name = "张三";
        u.user_id = "10001";
        u.hash = "h10001";
        u.token = "tk-zhangsan-7f3a";
        u.isdomain = "0";
        UserSession.setUser(u);
    }

    /** Empties the reader's tables, which outlive a test in the shared database. */
    public static void clearDatabase() {
        // Pages, catalogues, reading history and search history are all emptied, so a page cache
        // or history row saved by one test cannot change what the next test shows.
        DbManager.getInstance().deleteAll(ReaderPage.class);
        DbManager.getInstance().deleteAll(ReaderCatalogue.class);
        DbManager.getInstance().deleteAll(ReaderHistory.class);
        DbManager.getInstance().deleteAll(ReaderSearchHistory.class);
    }

    /** Sets on the stand-in whether zhangsan has collected the book of this id. */
    public static void setCollected(String id, boolean collected) {
        // Removal and insertion both happen inside one lock on Store.class, so no other code
        // holding that lock sees the rows half changed.
        JsonArray table = Store.table(null, "service.example/bookcollections");
        synchronized (Store.class) {
            // Walking from the end keeps the indexes valid while rows are removed, and every
            // matching row goes, so duplicates are cleared too; for example, rows for one id at
            // indexes 3 and 5 are removed as 5 and then 3.
            for (int i = table.size() - 1; i >= 0; i--) {
                JsonObject c = table.get(i).getAsJsonObject();
                if ("zhangsan".equals(Store.str(c, "username")) && id.equals(Store.str(c, "id"))) {
                    table.remove(i);
                }
            }
            // At most one row is added back, so calling this twice with true still leaves a single
            // row for the id.
            if (collected) {
                JsonObject c = new JsonObject();
                c.addProperty("username", "zhangsan");
                c.addProperty("id", id);
                table.add(c);
            }
        }
    }

    /** Whether zhangsan has collected the book of this id on the stand-in. */
    public static boolean isCollected(String id) {
        // Reads without taking the Store.class lock and returns on the first row whose username
        // and id both match; an empty table gives false.
        for (JsonElement e : Store.table(null, "service.example/bookcollections")) {
            if ("zhangsan".equals(Store.str(e.getAsJsonObject(), "username")) && id.equals(Store.str(e.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }

    /** A magazine issue of the stand-in (stubs/server/data/service.example/tables/books.json). */
    public static ReaderResourceInfo magazine(long id, String resourceId, String name, int issueId, int count) {
        ReaderResourceInfo info = new ReaderResourceInfo();
        info.id = id;
        // Type 1 marks a magazine issue; the cache keys the tests use join the type, resourceId
        // and issueId, so magazine(102, "m1002", ..., 5102, ...) is keyed 1_m1002_5102.
        info.resourceType = 1;
        info.resourceId = resourceId;
        info.resourceName = name;
        info.issueId = issueId;
        info.count = count;
        return info;
    }

    /** The texts of the shown TextViews under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An INVISIBLE or GONE view is skipped with its whole subtree, so the children of a hidden
        // group never reach the list even when they are VISIBLE themselves.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as Button and EditText count as TextViews too; texts come in depth-first
        // order, which tests use to compare positions on screen.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The shown TextView under root with this text, else null. */
    public static TextView find(View root, String text) {
        // Uses the same visibility rule as collect; the match needs the whole text to be equal,
        // and the first hit in depth-first order wins.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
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
        // Climbs parents until the parent is a RecyclerView, so a direct child returns itself; v
        // must lie inside a RecyclerView for the climb to stop.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
