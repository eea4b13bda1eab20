/*
 * Tests the reader search screen. Typing a keyword and pressing search starts the result screen
 * with the search type in the intent, and the screen keeps a history of searched words. search
 * returns the started intent without launching it, and results builds the result screen from that
 * intent and waits for a given title.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import static com.pelvolin.lighthouse.reader.ReaderTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.reader.ReaderTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ReaderSearchActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        ReaderTesting.login();
        ReaderTesting.clearDatabase();
    }

    /**
     * The keyword is typed before the search button is clicked; getNextStartedActivity takes the
     * intent off the shadow, so a second search reads its own intent.
     */
    private static Intent search(ReaderSearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        screen.findViewById(R.id.tv_search).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static View results(Intent intent, String expected) {
        ReaderSearchResultActivity result = Robolectric.buildActivity(ReaderSearchResultActivity.class, intent).setup().get();
        View root = result.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains(expected));
        return root;
    }

    /** A keyword finds the books of every type; searched twice, it is kept once in the history shown. */
    @Test
    public void searchesAWordTwiceAndKeepsItOnceInTheHistory() {
        ActivityController<ReaderSearchActivity> controller = Robolectric.buildActivity(ReaderSearchActivity.class).setup();
        ReaderSearchActivity screen = controller.get();
        // This word is shown before any search, even though setUp emptied the search history
        // table.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("党建"));

        Intent first = search(screen, "党");
        // With no type given the search type is 0, and the results include both magazines and
        // books.
        assertEquals(0, first.getIntExtra("type", -1));
        View root = results(first, "党建研究");
        assertTrue(texts(root).contains("共产党宣言"));
        // The same keyword is searched a second time to test that the history removes duplicates.
        results(search(screen, "党"), "共产党宣言");

        // Pausing and resuming is what lets the history view show the searched words here; the
        // word must appear once despite two searches.
        controller.pause().resume();
        View history = screen.findViewById(R.id.tagview_his);
        assertEquals(1, Collections.frequency(texts(history), "党"));
        assertTrue(screen.findViewById(R.id.tv_clear_his).getVisibility() == View.VISIBLE);
    }

    /** The type the screen is given ("data", books = 3) is the one searched. */
    @Test
    public void searchesTheTypeItIsGiven() {
        // The type comes in under data; 3 is books, so the result intent carries 3 and the
        // magazine title is missing from the results.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderSearchActivity.class).putExtra("data", 3);
        ReaderSearchActivity screen = Robolectric.buildActivity(ReaderSearchActivity.class, intent).setup().get();
        Intent next = search(screen, "党");
        assertEquals(3, next.getIntExtra("type", -1));
        View root = results(next, "共产党宣言");
        assertFalse(texts(root).contains("党建研究"));
    }
}
