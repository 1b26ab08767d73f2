package com.teltalor.ibsacademy.loaclDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps course data as text in a single row. Insert, update and delete all use id 1.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "notes_db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // create courses table
        db.execSQL(DBUtils.CREATE_TABLE);
    }

    /**
     * An upgrade drops every stored row. Raise DATABASE_VERSION only if losing the cached data is
     * acceptable.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + DBUtils.TABLE_NAME);

        // Create tables again
        onCreate(db);

    }

    public long insertCourses(String courses) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(DBUtils.COLUMN_COURSES, courses);
        // The id is fixed at 1, so a second insert collides on the primary key and
        // SQLiteDatabase.insert returns -1 instead of adding a row.
        values.put(DBUtils.COLUMN_ID, 1);

        // insert row
        long id = db.insert(DBUtils.TABLE_NAME, null, values);

        // close db connection
        db.close();

        // return newly inserted row id
        return id;
    }

    public String getCourses(long id) {
        // get readable database as we are not inserting anything
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(DBUtils.TABLE_NAME,
                new String[]{DBUtils.COLUMN_ID, DBUtils.COLUMN_COURSES},
                DBUtils.COLUMN_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        String courses = cursor.getCount() == 0 ? null : cursor.getString(cursor.getColumnIndex(DBUtils.COLUMN_COURSES));

        // close the db connection
        cursor.close();

        return courses;
    }

    /**
     * Counts by fetching every row. insertCourses only writes id 1, so through this class the result
     * is 0 or 1.
     */
    public int getRowsCount() {

        String countQuery = "SELECT  * FROM " + DBUtils.TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;

    }

    /**
     * Returns the number of rows changed. A result of 0 means no row with id 1 exists yet, and
     * insertCourses has to run first.
     */
    public int updateCourses(String courses) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DBUtils.COLUMN_COURSES, courses);

        // updating row
        return db.update(DBUtils.TABLE_NAME, values, DBUtils.COLUMN_ID + " = ?",
                new String[]{String.valueOf(1)});
    }

    public void deleteCourses() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DBUtils.TABLE_NAME, DBUtils.COLUMN_ID + " = ?",
                new String[]{String.valueOf(1)});
        db.close();
    }

}
