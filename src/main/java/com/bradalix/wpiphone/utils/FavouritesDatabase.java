/*
 * Keeps favourite image paths in a SQLite table, one row per added path with an auto-incremented
 * id. The constructor runs the create statement itself, so the query methods can rely on the table
 * existing. Each read or write method opens the database, runs one statement and closes it again.
 */
package com.bradalix.wpiphone.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FavouritesDatabase extends SQLiteOpenHelper {

    private Context context;

    public FavouritesDatabase(Context context) {
        super(context, "CHATDB", null, 1);
        this.context = context;
        // Make sure the table exists even for an already created database
        onCreate(this.getReadableDatabase());
    }

    public ArrayList<String> getFavourites() {
        String query = "SELECT * FROM favouritedata";

        ArrayList<String> favouritesList = new ArrayList<String>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                // Column 0 is imgname because the table declares it first; the AUTOID column is
                // not returned.
                favouritesList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return favouritesList;
    }

    public void addFavourite(String path) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("imgname",path);

        // imgname has no uniqueness constraint, so adding the same path twice stores two rows.
        database.insert("favouritedata",null,values);
        database.close();
    }

    public void removeFavourite(String path) {
        String query = "DELETE FROM favouritedata WHERE imgname=?";
        SQLiteDatabase database = this.getWritableDatabase();
        // Deletes every row with this path, so duplicate entries all go at once.
        database.execSQL(query, new Object[]{String.valueOf(path)});
        database.close();
    }

    public boolean isFavourite(String path) {
        String query = "SELECT * FROM favouritedata WHERE imgname=?";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(path)});
        // Any matching row counts, so duplicates still give true.
        boolean found = cursor.getCount() != 0;
        cursor.close();
        database.close();
        return found;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE IF NOT EXISTS favouritedata (imgname TEXT,AUTOID INTEGER PRIMARY KEY AUTOINCREMENT);";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String query = "DROP TABLE IF EXISTS favouritedata";
        // Only drops the table, losing all favourites; the constructor's later onCreate call
        // recreates it empty.
        db.execSQL(query);
    }
}
