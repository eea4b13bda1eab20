/*
 * Checks that DbManager.save replaces by primary key. Saving a ReaderPage twice under one id
 * leaves a single row holding the second content, and deleteAll then empties the table.
 */
package com.pelvolin.lighthouse.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvolin.lighthouse.reader.entity.ReaderPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    /**
     * Sets only the key and the content, which is all the save and the lookup below need.
     */
    private static ReaderPage page(String id, String content) {
        ReaderPage p = new ReaderPage();
        p.setId(id);
        p.setContent(content);
        return p;
    }

    /** The reader saves a page again under the same key after an update: it must replace, not fail. */
    @Test
    public void saveReplacesTheRowWithTheSameKey() {
        DbManager db = DbManager.getInstance();
        assertTrue(db.save(page("book1_p1", "old")));
        assertTrue(db.save(page("book1_p1", "new")));

        assertEquals(1, db.query(db.queryBuilder(ReaderPage.class)).size());
        assertEquals("new", db.findEntity(ReaderPage.class, "book1_p1").getContent());

        // Clears the table, after which findEntity for the removed key must return null rather
        // than a stale row.
        db.deleteAll(ReaderPage.class);
        assertNull(db.findEntity(ReaderPage.class, "book1_p1"));
    }
}
