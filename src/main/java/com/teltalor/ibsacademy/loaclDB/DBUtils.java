/*
 * Holds the table and column names of the single local table, plus the CREATE statement built from
 * them: an auto-incremented integer primary key and one text column for course data.
 */
package com.teltalor.ibsacademy.loaclDB;

public class DBUtils {

    // Database table name
    public static final String TABLE_NAME = "courses";

    // Table columns
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_COURSES = "courses";

    // Create table SQL query
    public static final String CREATE_TABLE =
            "CREATE TABLE "
                    + DBUtils.TABLE_NAME + "("
                    + DBUtils.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DBUtils.COLUMN_COURSES + " TEXT" +

                    ")";

}
