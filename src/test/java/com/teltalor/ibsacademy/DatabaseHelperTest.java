/*
 * A single Robolectric test walks DatabaseHelper's courses note through its whole life on
 * Robolectric's SQLite: absent, inserted, read, updated, counted and deleted.
 */
package com.teltalor.ibsacademy;

import com.teltalor.ibsacademy.loaclDB.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void storesReadsUpdatesCountsAndDeletesTheCoursesNote() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Before any insert, reading key 1 gives null.
        assertNull(db.getCourses(1));
        assertEquals(1, db.insertCourses("[101]"));
        assertEquals("[101]", db.getCourses(1));
        assertEquals(1, db.updateCourses("[101,103]"));
        assertEquals("[101,103]", db.getCourses(1));
        assertEquals(1, db.getRowsCount());
        // After deleteCourses the row count drops from 1 to 0.
        db.deleteCourses();
        assertEquals(0, db.getRowsCount());
    }
}
