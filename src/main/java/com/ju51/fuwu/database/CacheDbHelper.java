/*
 * Creates a DATACACHE table of auto-numbered KEY/VALUE blob rows in a SQLite file named by the
 * caller, and offers a static helper that cuts a file name out of a URL string.
 */
package com.ju51.fuwu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {
    public static String TABLE_NAME = "DATACACHE";
    public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Only the name is used; the factory and version arguments are ignored, so the file always
        // opens at version 1 with the default cursor factory.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,  KEY VARCHAR, VALUE BLOB)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**去掉网络地址中"?"后的参数，返回最后一个"/"之后的部分*/
    public static String getFileName(String url) {
        // Example: "img/b.jpg?w=1" loses "?w=1" and then gives "b.jpg". A "?" at index 0 is kept,
        // and with no "/" lastIndexOf gives -1, so the whole string comes back.
        if (url.indexOf("?")>0) url = url.substring(0, url.indexOf("?"));
        return url.substring(url.lastIndexOf("/")+1);
    }
}
