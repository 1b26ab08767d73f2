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
        assertNull(db.getNote(1));
        assertEquals(1, db.insertNote("[101]"));
        assertEquals("[101]", db.getNote(1));
        assertEquals(1, db.updateNote("[101,103]"));
        assertEquals("[101,103]", db.getNote(1));
        assertEquals(1, db.getNotesCount());
        db.deleteNote();
        assertEquals(0, db.getNotesCount());
    }
}
