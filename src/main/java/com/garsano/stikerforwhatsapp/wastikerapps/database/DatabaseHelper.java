/*
 * Keeps a local SQLite database with one table of saved packs, where each row holds an
 * auto-numbered ID, a pack id and a pack name. onCreate builds the table the first time the
 * database is opened, and onUpgrade drops and rebuilds it when DATABASE_VERSION rises. The two
 * data methods either insert one row or return a cursor over every row. Both open the database
 * through the helper passed to them rather than through this instance.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "stikersApp";
    private static final int DATABASE_VERSION = 1;

    /*
     * Table name and columns ,for table PacksAdded
     */
    //Table name
    private static final String TABLE_NAME1 = "PacksAdded";

    //Table columns
    public static final String COL1 = "ID";
    private static final String COL2 = "packId";
    private static final String COL3 = "packName";

    //String to create table PacksAdded
    public static final String createTable1 = "CREATE TABLE " + TABLE_NAME1 + "(" + COL1 + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + COL2 + " TEXT , " + COL3 + " TEXT ) ";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(createTable1);
        } catch (SQLiteException e) {
        }

    }

    public boolean addPackData(String packId, String packName, DatabaseHelper databaseHelper) {

        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL2, packId);
        cv.put(COL3, packName);

        Log.e("*", "addData: Adding " + packId + " to " + TABLE_NAME1);

        long result = sqLiteDatabase.insert(TABLE_NAME1, null, cv);
        // Each insert opens and closes its own connection, so nothing stays open after adding a
        // pack.
        sqLiteDatabase.close();
        //if data is inserted incorrectly it will return -1

        return result != -1;
    }

    public Cursor getPacksData(DatabaseHelper databaseHelper) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // The database is not closed here because the returned cursor reads from it. The caller
        // must close the cursor.
        return db.rawQuery("SELECT * FROM " + TABLE_NAME1, null);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table deletes every saved pack row whenever the version number changes.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);
        onCreate(db);
    }
}
